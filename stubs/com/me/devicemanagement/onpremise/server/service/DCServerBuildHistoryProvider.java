// Stand-in for the host framework.
package com.me.devicemanagement.onpremise.server.service;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DCServerBuildHistoryProvider {

	public static String getDate(long time) {
		return new SimpleDateFormat("MMM dd, yyyy HH:mm:ss").format(new Date(time));
	}
}
