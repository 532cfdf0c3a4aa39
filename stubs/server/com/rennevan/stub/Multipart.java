package com.rennevan.stub;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: reads a multipart/form-data body (as HTTPWorker writes it for
 * an upload) into the request's params. A file part NAME gives NAME (its bytes, one char per
 * byte: ISO-8859-1), NAME.filename and NAME.type (its Content-Type); another part gives NAME.
 */
class Multipart {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static void parse(String contentType, byte[] body, Map<String, String> params) {
		int b = contentType.indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = "--" + contentType.substring(b + 9).trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String headers = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			Matcher name = NAME.matcher(headers);
			if (!name.find())
				continue;
			Matcher filename = FILENAME.matcher(headers);
			if (filename.find()) {
				params.put(name.group(1), content);
				params.put(name.group(1) + ".filename", filename.group(1));
				for (String header : headers.split("\r\n"))
					if (header.toLowerCase().startsWith("content-type:"))
						params.put(name.group(1) + ".type", header.substring(13).trim());
			} else
				params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}
}
