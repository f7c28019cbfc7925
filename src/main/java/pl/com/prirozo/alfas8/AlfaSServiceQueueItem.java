/*
 * One queued task: the activity to call back, the task code and its parameter.
 */
package pl.com.prirozo.alfas8;

class AlfaSServiceQueueItem
{
AlfaSAct act;
int task;
Object par;
AlfaSServiceQueueItem() {}
AlfaSServiceQueueItem(AlfaSAct _act, int _task, Object _par) {
	act = _act;
	task = _task;
	par = _par;
	}
}
