package com.ixdevia.iwan2.module.share;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdevia.iwan2.common.model.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.commons.io.IOUtils;

public class ShareImageHelper {
	/**
	 * Every save overwrites this one file under the root directory.
	 */
	private String imageFileName = "share.png";

	/**
	 * Returns the saved PNG path, or an empty string when the view cannot be captured or the file
	 * cannot be written.
	 */
	public String saveShareImage(View v) {
		String path = "";
		String shareImagePath = StoragePaths.getRootDir(v.getContext());
		// 得到View图像
		Bitmap bm = captureView(v);

		if (bm != null) {
			// 判断保存路径是否存在，不存在则创建它.
			File file = null;
			try {
				file = new File(shareImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (!file.exists()) {
					// mkdir creates only the last directory level, so a missing parent makes the
					// write fail and the result "".
					file.mkdir();
				}
			}

			path = shareImagePath + "/" + imageFileName;
			// 将view 保存至sd中
			boolean isSuccess = saveBitmapAsPng(bm, path);
			if (!isSuccess) {
				path = "";
			}
		}

		return path;
	}

	/**
	 * 把View控件保存成图片
	 */
	public Bitmap captureView(View v) {
		v.setDrawingCacheEnabled(true);// 设置是否启动绘图缓存
		// Copies the cache before caching is switched off, since disabling it may release the
		// cached bitmap. A view not laid out, or too large, has no cache and gives null.
		Bitmap drawingCache = v.getDrawingCache();// 获得绘图缓存
		Bitmap cache = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
		v.setDrawingCacheEnabled(false);// 设置此属性，保证资源释放
		return cache;
	}

	/**
	 * 将图片bitmap保存为png图像
	 */
	private boolean saveBitmapAsPng(Bitmap bmp, String path) {
		// 图像保存成PNG格式
		FileOutputStream foutput = null;
		try {
			foutput = new FileOutputStream(path);
			if (null != foutput) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, foutput);
				foutput.flush();
				foutput.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			IOUtils.closeQuietly(foutput);
		}
		return false;
	}
}
