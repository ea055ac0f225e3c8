package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.garvitor.ibody.service.MySportsCoreService;

import org.robolectric.Robolectric;

/** The host's part: Android hands every bound manager the core service's binder. */
final class CoreServiceHost {

  private CoreServiceHost() {
  }

  /** Connects every manager that bound the core service; returns how many there were. */
  static int deliver(Application app) {
    MySportsCoreService service = Robolectric.setupService(MySportsCoreService.class);
    int managers = 0;
    for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
      if (c instanceof BusinessBase.CoreConnection) {
        managers++;
        c.onServiceConnected(new ComponentName(app, MySportsCoreService.class),
            service.onBind(new Intent(app, MySportsCoreService.class)));
      }
    }
    return managers;
  }
}
