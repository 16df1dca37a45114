// Stand-in for the app's upload hosts (images, audio, video): part of the stand-in server. A file
// posted to .../upload_image_s.do (or upload_audio.do, upload_video.do) is kept in memory and
// served back under /files/ of this server, as are the seeded pictures in files/ next to this
// class; the answer is {"error":0,"message":["<its address>"]}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

final class Uploads {

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	static boolean isUpload(String uri) {
		return uri.endsWith("upload_image_s.do") || uri.endsWith("upload_audio.do") || uri.endsWith("upload_video.do");
	}

	/** Stores the form's file part "files" under a new name and answers with its address. */
	NanoHTTPD.Response upload(NanoHTTPD.IHTTPSession session) throws IOException {
		Map<String, String> parts = new HashMap<String, String>();
		try {
			session.parseBody(parts);
		} catch (NanoHTTPD.ResponseException e) {
			throw new IOException(e);
		}
		String temp = parts.get("files");
		if (temp == null) {
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT,
					"no file");
		}
		String name;
		synchronized (files) {
			name = (files.size() + 1) + "-" + session.getParameters().get("filename").get(0);
			files.put(name, Files.readAllBytes(Paths.get(temp)));
		}
		JsonArray message = new JsonArray();
		message.add("http://" + session.getHeaders().get("host") + "/files/" + name);
		JsonObject answer = new JsonObject();
		answer.addProperty("error", 0);
		answer.add("message", message);
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8",
				answer.toString());
	}

	/** A stored file, for a GET of /files/NAME. */
	NanoHTTPD.Response file(String uri) {
		byte[] data;
		synchronized (files) {
			data = files.get(uri.substring("/files/".length()));
		}
		if (data == null) {
			// Seeded pictures (covers, digests, posters, stills) and pages (trailer, news) lie next to this class, under files/.
			java.io.InputStream seeded = Uploads.class.getResourceAsStream(uri.substring(1));
			return seeded == null
					? NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, uri)
					: NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, uri.endsWith(".html") ? "text/html" : "image/png", seeded);
		}
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
				new java.io.ByteArrayInputStream(data), data.length);
	}
}
