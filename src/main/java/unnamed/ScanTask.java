/*
 * Timer task that starts a scan on the scanner reached via its task's owner, when that scanner
 * exists.
 */
package unnamed;

import java.util.TimerTask;

final class ScanTask extends TimerTask {
	private ReconnectTask scanHost;

	ScanTask(ReconnectTask task) {
		this.scanHost = task;
	}// end of constructor

	@Override
	public final void run() {
		if ((this.scanHost.owner.scanner != null))
			this.scanHost.owner.scanner.startScan();
	}
}
