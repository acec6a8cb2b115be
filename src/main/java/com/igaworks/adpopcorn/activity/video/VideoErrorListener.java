/*
 * Handles playback errors for the video campaign dialog: logs the codes, hides loading, maps the
 * extra code to a message, then reloads the video once or shows that message.
 */
package com.igaworks.adpopcorn.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;

import com.igaworks.adpopcorn.cores.common.LogUtil;

class VideoErrorListener implements MediaPlayer.OnErrorListener
{

	final VideoCampaignDialog dialog;

	VideoErrorListener(VideoCampaignDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int what, int extra)
	{
		LogUtil.log(this.dialog.context, "APVideoCampaignDialog",
				(new StringBuilder("onError : what : ")).append(what)
						.append(", extra : ").append(extra).toString(), 3);
		this.dialog.hideLoading();
		String errorMessage = this.dialog.errorMessages.unknownErrorMessage;
		// Any other extra code gets the unknown message.
		if (extra == MediaPlayer.MEDIA_ERROR_IO)
			errorMessage = this.dialog.errorMessages.ioErrorMessage;
		else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED)
			errorMessage = this.dialog.errorMessages.unknownErrorMessage;
		else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
			errorMessage = this.dialog.errorMessages.unsupportedMessage;
		else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
			errorMessage = this.dialog.errorMessages.timeoutMessage;
		else
			errorMessage = this.dialog.errorMessages.unknownErrorMessage;
		
		try{
			// Retry playback once before showing the error
			if (this.dialog.retryCount < 1) {
				// The count lives on the dialog, so a second error from the same dialog, with the
				// count now 1, goes to showError instead.
				dialog.retryCount++;
				Uri movieUri = Uri.parse(this.dialog.videoUrl);
				this.dialog.videoView.setVideoURI(movieUri);
	
			} else {
				dialog.showError(errorMessage);
			}
		}catch(Exception e){
			// If parsing the URL or resetting the view throws, the chosen message is shown at
			// once.
			this.dialog.showError(errorMessage);
		}

		// Returning true tells MediaPlayer the error is handled, so no completion callback
		// follows.
		return true;
	}
}
