/*
 * Runs the version-check request on a background thread and keeps the returned AppVersion only
 * when the packet reports no error. onPostExecute hands the packet to the listener on the main
 * thread, so setListener must be called before execute. A null packet means an exception was
 * thrown.
 */
package com.pelvivik.zelante.common;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvivik.zelante.model.AppVersion;
import com.pelvivik.zelante.net.Request_CheckVersion;

public class GetAppVersionTask extends AsyncTask<Integer, Integer, ResultPacket> {

	private Context _context;
	private OnPostExecuteListener _listener;
	private String _token;
	private AppVersion appVersion;

	public interface OnPostExecuteListener {
		void onEnd(ResultPacket result);
	}

	public GetAppVersionTask(Context context, String token) {
		this._context = context;
		this._token = token;
		appVersion = null;
	}

	public AppVersion getAppVersion() {
		return appVersion;
	}

	@Override
	protected ResultPacket doInBackground(Integer... params) {
		ResultPacket resultPacket = null;
		try {
			Request_CheckVersion request_CheckVersion = new Request_CheckVersion(_context, _token);
			resultPacket = request_CheckVersion.DealProcess();
			if (!resultPacket.getIsError()) {
				// appVersion stays null on an error packet, so callers should check the packet
				// before reading getAppVersion.
				appVersion = request_CheckVersion.appVersion;
			}
		} catch (Exception e) {
			resultPacket = null;
		}
		return resultPacket;
	}

	@Override
	protected void onPostExecute(ResultPacket result) {
		_listener.onEnd(result);
	}

	public void setListener(OnPostExecuteListener listener) {
		this._listener = listener;
	}
}
