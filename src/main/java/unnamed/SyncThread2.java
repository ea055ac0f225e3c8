/*
 * Runs the scanner's start on a worker thread, passing the controller as its ScanCallback.
 */
package unnamed;

final class SyncThread2 extends Thread
{
  final SyncHandler5 owner;
  SyncThread2(SyncHandler5 paramSyncHandler)
  {
    owner = paramSyncHandler;
  }

  @Override
  public final void run()
  {
	  owner.owner.syncManager.start(owner.owner);
  }
}
