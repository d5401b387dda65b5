/*
 * Feeds data messages to the messaging service and checks the notification it posts. The "title"
 * and "titol" values become the notification's title and text. The notification uses the default
 * channel, and tapping it opens the notices list. A message without "title" gets the fixed title
 * "Sample High School".
 */
package com.sylavik.campeny;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	@Test
	public void messageShowsANotificationThatOpensTheNotices() {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));

		service.onMessageReceived(new RemoteMessage.Builder("x@fcm")
				.addData("title", "Escola Campeny").addData("titol", "Sortida al museu").build());
		// Reads the notification with id 0; the second message also posts under id 0, so it
		// replaces this one.
		Notification shown = notifications.getNotification(0);
		assertEquals("Escola Campeny", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Sortida al museu", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(service.getString(R.string.default_notification_channel_id), shown.getChannelId());
		assertEquals(AndroidXMLParsingActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		service.onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("titol", "Festa").build());
		assertEquals("Sample High School", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}
}
