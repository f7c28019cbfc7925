/*
 * Checks the background service: the status line shows whether AlfaS.ASS_Task exists,
 * onTestSerwisu queues TEST_TASK and runs the queue, and ASS_CALLBACK replaces the waiting text
 * when that task comes back.
 */
package pl.com.prirozo.alfas8;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * "Test": sends TEST_TASK to the background service (AlfaSService) and shows whether it answers.
 */
public class AlfaSActTest extends AlfaSAct {

	TextView vStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		vStatus = (TextView) findViewById(R.id.test_serwis);
		vStatus.setText(AlfaS.ASS_Task == null ? "Serwis tła nie działa!" : "Serwis tła działa.");
	}

	public void onTestSerwisu(View v) {
		// Without a running service the button does nothing; the status line already says so.
		if (AlfaS.ASS_Task == null)
			return;
		AlfaS.ASS_Task.ASS_AddTask(this, AlfaSService.TEST_TASK, 0);
		AlfaS.ASS_Task.Run_ASS_Proc();
		vStatus.setText("Test serwisu tła...");
	}

	@Override
	public int ASS_CALLBACK(int task, boolean res, Object par) {
		// Any TEST_TASK callback counts as an answer, whatever its res value.
		if (task == AlfaSService.TEST_TASK)
			vStatus.setText("Serwis tła odpowiada.");
		return 0;
	}
}
