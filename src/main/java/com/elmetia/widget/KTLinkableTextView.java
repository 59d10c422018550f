package com.elmetia.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A text in which the phrases added with addLinkText are links; a tap on one tells the
 * OnLinkClickListener which phrase it was.
 */
public class KTLinkableTextView extends TextView {

	public interface OnLinkClickListener {
		void onLinkClick(View view, String url);
	}

	/**
	 * Phrases added after setLinkableText take effect only on its next call.
	 */
	private final ArrayList<String> links = new ArrayList<String>();
	private OnLinkClickListener listener;

	public KTLinkableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLinkText(String link) {
		links.add(link);
	}

	public void setOnLinkClickListener(OnLinkClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the text with every occurrence of each added phrase made a link.
	 */
	public void setLinkableText(String text) {
		SpannableString span = new SpannableString(text);
		for (final String link : links) {
			// Empty phrases are skipped, since indexOf("") would match at every position. The
			// search resumes after each match, so "aa" in "aaa" gives one link, not two.
			for (int at = text.indexOf(link); at >= 0 && link.length() > 0; at = text.indexOf(link, at + link.length())) {
				span.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						if (listener != null) {
							listener.onLinkClick(KTLinkableTextView.this, link);
						}
					}
				}, at, at + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(span);
		// Without LinkMovementMethod the spans are drawn but a tap never reaches onClick.
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
