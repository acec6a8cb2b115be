// Stand-in for AdPOPcorn's video ad dialog (an ad service): plays videoUrl in a VideoView, with
// VideoErrorListener as its error listener, and shows an error's message in place of the loading
// indicator.
package com.igaworks.adpopcorn.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoCampaignDialog extends Dialog {

	static class ErrorMessages {
		String ioErrorMessage = "The video could not be loaded.";
		String unknownErrorMessage = "The video could not be played.";
		String unsupportedMessage = "This video is not supported.";
		String timeoutMessage = "The video took too long to load.";
	}

	final Context context;
	final ErrorMessages errorMessages = new ErrorMessages();
	final String videoUrl;
	final VideoView videoView;
	int retryCount = 0;
	private final ProgressBar loading;
	final TextView errorView;

	public VideoCampaignDialog(Context context, String videoUrl) {
		super(context);
		this.context = context;
		this.videoUrl = videoUrl;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		loading = new ProgressBar(context);
		errorView = new TextView(context);
		errorView.setVisibility(View.GONE);
		videoView = new VideoView(context);
		videoView.setOnErrorListener(new VideoErrorListener(this));
		layout.addView(loading);
		layout.addView(errorView);
		layout.addView(videoView);
		setContentView(layout);
		videoView.setVideoPath(videoUrl);
		videoView.start();
	}

	void hideLoading() {
		loading.setVisibility(View.GONE);
	}

	void showError(String message) {
		errorView.setText(message);
		errorView.setVisibility(View.VISIBLE);
	}
}
