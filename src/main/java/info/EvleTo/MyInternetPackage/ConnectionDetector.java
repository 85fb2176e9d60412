/*
 * Reports whether any network known to the system connectivity service is currently CONNECTED,
 * using the context passed to the constructor; the check is repeated on every call.
 */
package info.EvleTo.MyInternetPackage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
 
    private Context _context;
 
    public ConnectionDetector(Context context){
        this._context = context;
    }
 
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) _context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          // The result is false when the service or its network list is null, or when no entry is
          // in the CONNECTED state.
          if (connectivity != null)
          {
              NetworkInfo[] info = connectivity.getAllNetworkInfo();
              if (info != null)
                  for (int i = 0; i < info.length; i++)
                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
                      {
                          return true;
                      }
 
          }
          return false;
    }
}
