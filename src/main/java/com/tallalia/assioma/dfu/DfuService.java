/*
 * Extends the Nordic DFU library's base service so that tapping its firmware-update notifications
 * opens NotificationActivity.
 */
package com.tallalia.assioma.dfu;

import android.app.Activity;

import com.tallalia.assioma.repositories.services.notifications.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return NotificationActivity.class;
	}
}
