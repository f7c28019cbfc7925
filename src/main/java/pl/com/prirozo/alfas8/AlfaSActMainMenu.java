/*
 * Main menu of the app. On a fresh start it reads the display metrics, applies screen preferences
 * and opens the about screen for a result. Its buttons open the client list (after a licence
 * check), the about screen, the map and the tools menu. Returning results go first to
 * AlfaSActMenuAn10RunOper.RunReturnOper, and only results it does not handle are dispatched by
 * request code.
 */
package pl.com.prirozo.alfas8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AlfaSActMainMenu extends AlfaSAct {

	/**
	 * Request codes for activities opened for a result; they must stay distinct so
	 * onActivityResult and the AlfaSActMenuAn10RunOper helpers can tell the results apart.
	 */
	private static final int callAbout =  				10; 
	private static final int callSynch =  				20; 
	private static final int callSynchMM =  			30; 
	private static final int callChooseUstawienia =  	40; 
	private static final int callChooseUstawieniaInterfejsu =  	50;
	private static final int callChooseAdmin = 			60; 
	private static final int callChooseApgrejd = 		70; 
	private static final int callMenuAn10 = 			80; 
	private static final int callChooseUstawieniaWyglad =  	90;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated with saved state, so metrics and the about screen
		// are handled only once.
		if( savedInstanceState == null ) {
			AlfaS.gi().util.uScr.ReadDisplayMetrics( this ); 
			AlfaS.gi().util.uScr.setScreenPrefs( this ); 
		}
		setContentView(R.layout.main_menu);
		
		if( savedInstanceState == null ) {
			AlfaSActAbout._set_StartProc = true; // Determines what to do after closing AlfaSActAbout: 
			// Opened for a result so the menu can close when the about screen returns RES_ZAKONCZ.
			AlfaS.gi().openAlfaSActForResultStd( this, AlfaSActAbout.class, callAbout );
		}
	}

	public void onListaKlientow(View v) {
		// The licence is checked on every tap, so a licence file replaced while the app runs takes
		// effect immediately.
		if (!AlfaS.gi().util.CheckLicenceFile()) {
			new AlfaSMessageBox(this, null, "Informacja", "Nieprawidłowa Licencja,\n skontaktuj się z ExampleSoft:\n +48 000000000", AlfaSMessageBox.dlgTypeOk, 0);
			return;
		}
		AlfaS.gi().openAlfaSActStd( this, AlfaSActLKli.class );
	}
	
	public void onAbout(View v) {
		AlfaSActAbout._set_StartProc = false; // Determines what to do after closing AlfaSActAbout: 
		AlfaS.gi().openAlfaSActStd( this, AlfaSActAbout.class ); 
	}
	
	public void onMapa(View v) {
		AlfaS.gi().openAlfaSActStd(this, AlfaSActMainMapa.class);
	}
	
	public void onOperacje(View v) {
  		// The static state is set before opening, so the menu screen starts in its tools view.
  		AlfaSActMenuAn10._vState = AlfaSActMenuAn10.viewState.TOOLS; 
  		AlfaS.gi().openAlfaSActForResultStd(this, AlfaSActMenuAn10.class, callMenuAn10); 
	}

	public void onExit(View v) {
		// Closes this screen and then asks Util_Sys to end the whole application.
		finish();
		Util_Sys.FinishApp(); 
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		  // When the helper recognises the request code and handles it, it returns true and the
		  // switch below is skipped.
		  if( AlfaSActMenuAn10RunOper.RunReturnOper( this, requestCode, resultCode, callChooseApgrejd, callChooseUstawienia, callChooseUstawieniaInterfejsu, callChooseAdmin, callChooseUstawieniaWyglad ) )
			  return; 

		  switch( requestCode ) {
			  case callAbout:
				  switch(resultCode) {
	          	  	// Only RES_ZAKONCZ from the about screen closes the menu; other results leave
	          	  	// it open.
	          	  	case AlfaSActAbout.RES_ZAKONCZ: 
	          	  		finish(); 
	          	  	break; 
				  }
		  		break;
		  		
			  case callMenuAn10:
				  // The tools menu's result code is forwarded together with the request codes the
				  // helper may use to open further screens.
				  AlfaSActMenuAn10RunOper.RunOper(this, resultCode, callSynch, callSynchMM, callChooseApgrejd, callChooseUstawienia, callChooseAdmin); 
				  break; 
		  }
	}	
	

}
