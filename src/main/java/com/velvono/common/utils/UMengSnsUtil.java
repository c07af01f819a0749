package com.velvono.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.velvono.heroes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Sharing and the user center. The sign-in service is not rebuilt: openUserCenter only asks the
 * user to sign in.
 */
public class UMengSnsUtil {

	private Activity mActivity;

	private UMengSnsUtil(Activity act) {
		mActivity = act;
	}

	public static UMengSnsUtil instance(Activity act) {
		return new UMengSnsUtil(act);
	}

	public void openUserCenter() {
		Utils.ToastShow(mActivity, mActivity.getString(R.string.please_login));
	}

	/**
	 * Draws the screen into a PNG file and hands it to Android's share chooser.
	 */
	public static void tackScreenAndShare(Activity act) {
		View root = act.getWindow().getDecorView();
		// max(1, …) is needed because createBitmap rejects a zero size, which a view that has not
		// been laid out reports.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The file name is the same every time, so each capture overwrites the last one.
		BitmapToolkit bt = new BitmapToolkit(BitmapToolkit.DIR_DEFAULT, "share", "", ".png");
		// The save result is not checked; the chooser opens with this path either way.
		bt.saveByte(out.toByteArray());

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(bt.getFileName())));
		act.startActivity(Intent.createChooser(i, act.getString(R.string.app_name)));
	}
}
