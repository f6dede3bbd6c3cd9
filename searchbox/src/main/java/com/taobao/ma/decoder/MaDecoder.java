/*
 * Scan SDK piece (missing from the tree; the SDK's own decoder is native): finds the code in a
 * camera frame or a picture with ZXing and hands it to the registered converters.
 */
package com.taobao.ma.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.result.DecodeRequest;
import com.taobao.ma.common.result.DecodeResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.converter.ResultConverter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes a code with ZXing, then passes it through the registered converters in registration
 * order until one returns a result.
 */
public class MaDecoder {

	/**
	 * Converters are keyed by class, so registering a second converter of the same class replaces
	 * the first but keeps its original place in the order.
	 */
	private static final Map<Class<?>, ResultConverter> converters = new LinkedHashMap<Class<?>, ResultConverter>();

	public static synchronized void registerResultConverter(ResultConverter converter) {
		converters.put(converter.getClass(), converter);
	}

	public static DecodeResult decode(YuvImage image, Rect rect, MaType... types) {
		// Without a rect the whole frame is scanned; the YUV data is read as planar luminance and
		// cropped to the area.
		Rect area = rect != null ? rect : new Rect(0, 0, image.getWidth(), image.getHeight());
		return decode(new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(), image.getHeight(),
				area.left, area.top, area.width(), area.height(), false), types);
	}

	public static DecodeResult decode(String imagePath) {
		// A null path or a file that cannot be decoded gives null.
		Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each pixel is one ARGB int, so a 1000×800 picture needs 800000 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// A picture is searched for every type.
		return decode(new RGBLuminanceSource(width, height, pixels), MaType.values());
	}

	private static DecodeResult decode(LuminanceSource source, MaType... types) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only the formats that the requested types need are tried; TRY_HARDER makes the search
		// more thorough at the cost of speed.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formatsOf(types));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (NotFoundException e) {
			return null;
		}
		DecodeRequest request = toRequest(result);
		List<ResultConverter> registered;
		// The converters are copied under the class lock, so a registration during decoding cannot
		// disturb the loop, and the converters themselves run outside the lock.
		synchronized (MaDecoder.class) {
			registered = new ArrayList<ResultConverter>(converters.values());
		}
		for (ResultConverter converter : registered) {
			DecodeResult decodeResult = converter.convert(request);
			if (decodeResult != null) {
				return decodeResult;
			}
		}
		return null;
	}

	private static EnumSet<BarcodeFormat> formatsOf(MaType... types) {
		EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		for (MaType type : types) {
			switch (type) {
				case PRODUCT:
					formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
							BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
					break;
				case EXPRESS:
				case MEDICINE:
					formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
							BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
					break;
				case DM:
					formats.add(BarcodeFormat.DATA_MATRIX);
					break;
				// QR and every other type not named above ask for QR codes; an empty types array
				// leaves the set empty.
				default:
					formats.add(BarcodeFormat.QR_CODE);
					break;
			}
		}
		return formats;
	}

	// type 0: product code, 1: two-dimensional code (subType 1024: Data Matrix), 2: other bar code
	private static DecodeRequest toRequest(Result result) {
		// E.g. an EAN-13 becomes type 0 with subType 0, a Data Matrix becomes type 1 with subType
		// 1024, and a Code 128 falls through to type 2.
		switch (result.getBarcodeFormat()) {
			case QR_CODE:
				return new DecodeRequest(1, 0, result.getText());
			case DATA_MATRIX:
				return new DecodeRequest(1, 1024, result.getText());
			case EAN_13:
			case EAN_8:
			case UPC_A:
			case UPC_E:
				return new DecodeRequest(0, 0, result.getText());
			default:
				return new DecodeRequest(2, 0, result.getText());
		}
	}
}
