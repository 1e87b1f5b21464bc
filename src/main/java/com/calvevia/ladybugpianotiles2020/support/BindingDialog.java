/*
 * Dialog that inflates a layout, tries to wrap it in a data binding and forwards show, cancel and
 * dismiss to an optional DialogCallback; build it with create, set the callback, then call show.
 */
package com.calvevia.ladybugpianotiles2020.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public final class BindingDialog<B> extends AppCompatDialog {
	public static abstract class DialogCallback<B> {
		public abstract void onShown(DialogInterface dialog, B binding);
		public abstract void onCancelled(DialogInterface dialog);
		public void onDismissed(DialogInterface dialog) {}
	}

	private View contentView;
	private ViewDataBinding binding;
	private DialogCallback callback;

	public static <B> BindingDialog<B> create(Context context, int themeId, int layoutId) {
		return new BindingDialog<>(context, themeId, layoutId);
	}

	private BindingDialog(Context context, int themeId, int layoutId) {
		super(context, themeId);

		contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
		setContentView(contentView);

		// A failed bind is only printed and leaves binding null, so onShown then receives null.
		try {
			binding = DataBindingUtil.bind(contentView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public <B> void setCallback(DialogCallback<B> callback) {
		this.callback = callback;
	}

	@Override
	public void cancel() {
		if (callback != null) {
			callback.onCancelled(this);
		}
		// Dialog.cancel also dismisses, so onDismissed follows onCancelled.
		super.cancel();
	}

	@Override
	public void dismiss() {
		if (callback != null) {
			callback.onDismissed(this);
		}
		super.dismiss();
		// Clearing the callback means a reused dialog fires no callbacks until setCallback is
		// called again.
		setCallback(null);
	}

	@Override
	public void show() {
		if (callback != null) {
			// Runs before super.show(), so the binding can be filled before the window appears.
			callback.onShown(this, binding);
		}
		super.show();
	}
}
