/*
 * Shows a live character counter for an EditText in a TextView and caps the input length with an
 * InputFilter. The count text comes from a format string loaded once in the constructor. bind
 * draws the count once, then installs the filter and a watcher that redraws it after each edit.
 */
package com.elmetia.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetia.res.R;

public class TextLimitHelper
{
	/**
	 * The format receives either an int or a StringBuilder of HTML, so its placeholder must accept
	 * both, as %s does.
	 */
	private String hintFormat;

	public TextLimitHelper(Context context)
	{
		this.hintFormat = context.getString(R.string.text_count_format);
	}

	public void bind(final EditText editText, final TextView textView, final int limit)
	{
		// The first count is drawn before the LengthFilter is installed, so existing text longer
		// than limit can still be shown here.
		updateCount(textView, editText.getText().toString(), limit);

		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(limit);
		editText.setFilters(fArray);

		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only afterTextChanged is used, so the count reflects the text after each edit.
				updateCount(textView, s.toString(), limit);
			}
		});
	}

	private void updateCount(TextView textView, String text, int limit)
	{
		String html;
		int size = text.length();
		// diff is the number of characters left, for example limit 140 with 130 characters gives
		// 10.
		int diff = limit - size;
		// A negative diff means the text is over the limit; with limit 140 and 150 characters it
		// shows 10 wrapped in a red font tag.
		if (diff < 0) {
			StringBuilder diffhtml = new StringBuilder();
			diffhtml.append("<font color=\"#ff0000\">").append(-diff).append("</font>");
			html = String.format(hintFormat, diffhtml);

		} else {
			html = String.format(hintFormat, diff);
		}
		// Html.fromHtml is needed so that the font tag renders as red text rather than as literal
		// markup.
		textView.setText(Html.fromHtml(html));
	}
}
