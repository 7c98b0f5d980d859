/*
 * Reports whether the active network, read through the context given at construction, is Wi-Fi or
 * mobile data. Any other type, or no active network, gives false.
 */
package app.vault;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	Context context; 
	
	public NetworkStatus(Context context)
	{
		this.context = context;
	}
	
	public boolean isConnectedWifiOrMobile()
	{
		boolean isReturn = false;
		
		ConnectivityManager conMgr =  (ConnectivityManager)this.context.getSystemService (Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		NetworkInfo info = conMgr.getActiveNetworkInfo();

		if (info != null)
		{
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				isReturn = true;
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE) 
				isReturn = true;
		}		
		return isReturn;
	}
}
