/*
 * Converts between "@"-prefixed media id strings, MediaId objects, HTTP URLs and stored file
 * names, handing the encoding work to MediaIdEncoding. Most methods strip the leading "@" before
 * decoding and return a string without "@" unchanged. The GIF helpers build a JPG MediaId with the
 * same burn flag, size and sequence to name a still thumbnail. transferToMediaIdFromUrl turns a
 * URL back into an "@" id when the result converts cleanly.
 */
package com.selrovel.protocol.media;

public class MediaIdManager {

	/**
	 * Null gives false, and "@" alone gives false because at least one character must follow it.
	 */
	public static boolean isMediaIdUri(String uri) {
		return uri != null && uri.trim().startsWith("@") && uri.length() > 1;
	}
	
	public static String transferToHttpUrl(String mediaIdStr) throws MediaIdEncodingException {
		return transferToHttpWithParas(mediaIdStr, null, false);
	}

	public static String getGifThumbHttpUrl(String mediaStr, String size, boolean crop) throws MediaIdEncodingException {
		if (isMediaIdUri(mediaStr)) {
			String mediaIdStr = mediaStr.substring(1);
			MediaId mediaId = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaIdStr);
			
			if (!checkMediaType(mediaId, MediaType.IMAGE_GIF)) {
				mediaStr = transferToHttpWithParas(mediaStr, size, crop);
			} else {
				// The JPG copy carries burn, height, sequence and width, but not the angle.
				MediaId thumb = new MediaId(MediaType.IMAGE_JPG);
				thumb.setBurn(mediaId.isBurn());
				thumb.setHeight(mediaId.getHeight());
				thumb.setSequence(mediaId.getSequence());
				thumb.setWidth(mediaId.getWidth());
				mediaStr = transferToHttpWithParas("@" + MediaIdEncoding.mediaUrlEncoding().encodingMediaId(thumb), size, crop);
			}
		}

		return mediaStr;
		
	}


	/**
	 * A null type or a non-media-id string gives false without decoding; any failure while
	 * decoding or comparing is rethrown as MediaIdEncodingException.
	 */
	public static boolean checkMediaType(String mediaIdUri, MediaType type) throws MediaIdEncodingException {
		if (type != null && isMediaIdUri(mediaIdUri) ) {
			MediaId mediaId = null;
			try {
				mediaId = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaIdUri.substring(1));
				
				return mediaId.getType().equals(type);
			} catch (Throwable t) {
				throw new MediaIdEncodingException(t);
			}
		}
		return false;
	}
	
	/**
	 * Gives false when the type, the MediaId or its type is null.
	 */
	public static boolean checkMediaType(MediaId mediaId, MediaType type) {
		if (type != null && mediaId != null && mediaId.getType() != null ) {
			return mediaId.getType().equals(type);
		}
		return false;
	}

	
	/**
	 * Strings that are not media ids come back unchanged. Otherwise the "@" is dropped,
	 * MediaIdEncoding builds the URL with the given size and crop flag, and any failure is
	 * wrapped.
	 */
	public static String transferToHttpWithParas(String mediaStr, String size, boolean crop) throws MediaIdEncodingException {
		
		if (isMediaIdUri(mediaStr)) {
			try {

				mediaStr = mediaStr.substring(1);
				String mediaIdWithFullUrl = MediaIdEncoding.mediaUrlEncoding().mediaIdToUrlWithParas(mediaStr, size, false, crop);

				return mediaIdWithFullUrl;
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e);
			}
		}

		return mediaStr;
	}
	
	/**
	 * Encodes a MediaId as an "@"-prefixed media id string.
	 */
	public static String transferToMediaIdFrom(MediaId mediaId)
			throws MediaIdEncodingException {
		if (mediaId == null) {
			throw new MediaIdEncodingException("mediaId object empty");
		}
		String mediaStr = new MediaIdEncoding().encodingMediaId(mediaId);
		return "@" + mediaStr;
	}

	/**
	 * For a media-id string, its text after "@" is passed to getMediaFileName; otherwise null is
	 * passed in its place, so only mediaId is supplied.
	 */
	public static String transferToOriginalFileName(MediaId mediaId, String mediaStr)
			throws MediaIdEncodingException {
		if (isMediaIdUri(mediaStr)) {
			mediaStr = mediaStr.substring(1);
			return MediaIdEncoding.mediaUrlEncoding().getMediaFileName(
					mediaId, mediaStr, null);
		}
		return MediaIdEncoding.mediaUrlEncoding().getMediaFileName(
				mediaId, null, null);
	}
	
	public static String transferToOriginalFileName(
			String mediaStr) throws MediaIdEncodingException {
		
		if (isMediaIdUri(mediaStr)) {
			mediaStr = mediaStr.substring(1);

			MediaId mediaId = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaStr);
			mediaStr = MediaIdEncoding.mediaUrlEncoding().getMediaFileName(
					mediaId, mediaStr, null);
			
		}

		return mediaStr;
	}

	public static MediaId transferToMediaIdObj(String mediaStr)
			throws MediaIdEncodingException {
		MediaId mediaId = null;
		if (isMediaIdUri(mediaStr)) {
			try {
				mediaId = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaStr.substring(1));
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e);
			}
		}

		return mediaId;
	}
	
	/**
	 * Same GIF substitution as getGifThumbHttpUrl, but it yields a file name; a non-GIF id names
	 * the original media.
	 */
	public static String getGifThumbFileName(String mediaStr) throws MediaIdEncodingException {
		if (isMediaIdUri(mediaStr)) {
			mediaStr = mediaStr.substring(1);
			MediaId mediaId = MediaIdEncoding.mediaUrlEncoding().mediaIdDecoding(mediaStr);
			if (!checkMediaType(mediaId, MediaType.IMAGE_GIF)) {
				mediaStr = transferToOriginalFileName(mediaId, null);
			} else {
				MediaId thumb = new MediaId(MediaType.IMAGE_JPG);
				thumb.setBurn(mediaId.isBurn());
				thumb.setHeight(mediaId.getHeight());
				thumb.setSequence(mediaId.getSequence());
				thumb.setWidth(mediaId.getWidth());
				mediaStr = transferToOriginalFileName(thumb, null);
			}
		}

		return mediaStr;
	}

	/**
	 * Converts only when isHttpUrl is true; a failure is rethrown carrying just the original
	 * message, not the cause.
	 */
	public static String transferTo(String mediaStr, boolean isHttpUrl)
			throws MediaIdEncodingException {

		if (isHttpUrl && isMediaIdUri(mediaStr)) {
			try {
				mediaStr = mediaStr.substring(1);
				mediaStr = MediaIdEncoding.mediaUrlEncoding().mediaIdToUrlWithParas(
						mediaStr, null, false,false);
			} catch (Throwable e) {
				throw new MediaIdEncodingException(e.getMessage());
			}
		}

		return mediaStr;
	}

	/**
	 * Paras are read only for IMAGE types and split on "&": an "s=" item sets the size, and a
	 * "webp" item in any case appends "_.webp". Example: "s=120x120&webp" passes size "120x120" to
	 * getMediaFileName and then adds "_.webp". A bare "s=" is ignored, and a later "s=" item
	 * overrides an earlier one.
	 */
	public static String transferToTfsFile(String mediaStr, String paras)
			throws MediaIdEncodingException {

		if (isMediaIdUri(mediaStr)) {
			mediaStr = mediaStr.substring(1);

			MediaIdEncoding encoding = MediaIdEncoding.mediaUrlEncoding();
			MediaId mediaId = encoding.mediaIdDecoding(mediaStr);

			boolean isWebp = false;
			String size = null;

			if (paras != null && mediaId.getType().toString().startsWith("IMAGE")) {
				String[] parasArray = paras.split("&");

				for (String para : parasArray) {
					if (para.length() > 2 && para.startsWith("s=")) {
						size = para.substring(para.indexOf("s=") + 2);
					} else if ("webp".equalsIgnoreCase(para)) {
						isWebp = true;
					}

				}
			}

			mediaStr = encoding.getMediaFileName(
					mediaId, mediaStr, size);
			
			if (isWebp) {
				mediaStr += "_.webp";
			}
			
		}

		return mediaStr;
	}

	/**
	 * Upper-cased text after the last dot, or null when there is no dot or the dot ends the
	 * string: "a/b.jpg" gives "JPG".
	 */
	private static String getExtension(String uri) {
		String extension = null;
		int i = uri.lastIndexOf(".");

		if (i != -1 && i != uri.length() - 1) {
			extension = uri.substring(i + 1).toUpperCase();
		}

		return extension;
	}

	/**
	 * A type counts as supported when some MediaType name ends with the extension, so "GIF"
	 * matches IMAGE_GIF; "JPEG" is accepted separately.
	 */
	public static boolean isTypeSupported(String uri) {

		String extension = getExtension(uri);
		boolean supported = false;

		if (extension == null) {
			return supported;
		}

		for (MediaType type : MediaType.values()) {
			if (type.name().endsWith(extension)) {
				supported = true;
				break;
			}
		}

		if (!supported) {
			supported = "JPEG".equals(extension);
		}

		return supported;
	}

	public static String transferToMediaIdFromUrl(String url) {
		if (url == null) {
			return null;
		}

		if (isMediaIdUri(url)) {
			return url;
		}

		int lastDotIndex = url.lastIndexOf(".");
		if (lastDotIndex > 7 && lastDotIndex < url.length() - 1) {
			String extension = "image_" + url.substring(lastDotIndex + 1);
			extension = extension.toUpperCase();

			MediaType type = null;
			try {
				type = MediaType.valueOf(extension);
			} catch (Throwable t) {
			}

			int lastSplitIndex = url.lastIndexOf("/");
			// The dot must fall in the last path segment; with no "/", everything before the dot
			// is used.
			if (lastSplitIndex < lastDotIndex) {
				String temp = null;
				if (type != null) {
					temp = url.substring(lastSplitIndex + 1, lastDotIndex);
					int index = 0;
					// strip the two trailing "_" suffixes of an image file name
					for (int i = 0; i < 2; i++) {
						index = temp.lastIndexOf("_");
						// A name with fewer than two "_" separators past its first character
						// yields the URL unchanged.
						if (index > 0) {
							temp = temp.substring(0, index);
						} else {
							return url;
						}
					}
					temp = "@" + temp;
				} else {
					temp = url.substring(lastSplitIndex + 1, lastDotIndex);
					temp = "@" + temp;
				}

				try {
					String httpUrl = transferToHttpUrl(temp);
					if (isMediaIdUri(httpUrl)) {
						return url;
					} else {
						return temp;
					}
				} catch (MediaIdEncodingException ex) {
				}
			}

		}

		return url;
	}

	public static void setDefaultDomain(String httpDomain, String tfsDomain) {
		MediaIdEncoding.mediaIdEncoding(httpDomain, tfsDomain);
	}

}
