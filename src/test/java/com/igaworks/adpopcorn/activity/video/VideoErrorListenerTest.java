/*
 * Checks the video dialog's error handling by firing its VideoView's error listener through the
 * Robolectric shadow. The first error is expected to restart the same video quietly, and the
 * second to show a message.
 */
package com.igaworks.adpopcorn.activity.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoErrorListenerTest {

	@Test
	public void firstErrorReloadsAndTheNextShowsItsMessage() {
		String url = "http://video.example/ad.mp4";
		VideoCampaignDialog dialog = new VideoCampaignDialog(RuntimeEnvironment.getApplication(), url);

		// -1004 is MediaPlayer's I/O error and -110 its timeout. The test expects the first to be
		// handled (true), to set the same URL on the view again, and to keep the error text
		// hidden.
		assertTrue(shadowOf(dialog.videoView).getOnErrorListener().onError(null, 1, -1004));
		assertEquals(url, shadowOf(dialog.videoView).getVideoURIString());
		assertEquals(View.GONE, dialog.errorView.getVisibility());

		shadowOf(dialog.videoView).getOnErrorListener().onError(null, 1, -110);
		assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
		assertEquals(dialog.errorMessages.timeoutMessage, dialog.errorView.getText().toString());
	}
}
