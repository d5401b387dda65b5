package com.sylavik.campeny;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// The "titol" data field is shown as the notification text
		String strBody = remoteMessage.getData().get("titol");
		String strTitol = (remoteMessage.getData().containsKey("title")) ? remoteMessage.getData().get("title") : CommonUtilities.TITOL_NOTIFICACIONS;
		sendNotification(strTitol, strBody);

	}

	// Keeps the token where MainActivity reads it for the registration
	@Override
	public void onNewToken(String token) {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("registration_id", token).commit();
	}

	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param messageBody FCM message body received.
	 */
	private void sendNotification(String strTitol, String messageBody) {

		Intent intent = new Intent(this, AndroidXMLParsingActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				0);

		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.drawable.ic_stat_name)
						.setContentTitle(strTitol)
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setVibrate(new long[] {1000, 1000, 1000}) //vibra 1s, deixa de viabrar 1s, i segueix
						.setLights(Color.BLUE, 1, 1)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = getString(R.string.default_notification_channel_id);
			NotificationChannel channel = new NotificationChannel(channelId,
					channelName,
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		ShortcutBadger.applyCount(getApplicationContext(), 1);

		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}

}
