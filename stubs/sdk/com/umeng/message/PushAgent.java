/*
 * Stand-in for the Umeng push SDK's agent (no registry serves it, and its push server can't be had
 * here). It keeps the service class the app registers and, in place of the push channel, hands a
 * message to it by starting that service with the message JSON in the "body" extra.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class PushAgent {

	private static PushAgent instance;
	private final Context context;
	private Class<? extends UmengMessageService> serviceClass;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	/** The push channel's part: delivers one message to the registered service. */
	public boolean deliver(String body) {
		if (serviceClass == null) {
			return false;
		}
		context.startService(new Intent(context, serviceClass).putExtra("body", body));
		return true;
	}
}
