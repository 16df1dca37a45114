// Stand-in for the app's upload hosts (images, audio, video): part of the stand-in server. A file
// posted to .../upload_image_s.do (or upload_audio.do, upload_video.do) is kept in memory and
// served back under /files/ of this server, as are the seeded pictures in files/ next to this
// class; the answer is {"error":0,"message":["<its address>"]}. A picture's width and height are
// kept in the store (Store.sizes) by its address.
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
	private final Store store;

	Uploads(Store store) {
		this.store = store;
	}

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
			String filename = session.getParameters().get("filename").get(0);
			if (filename == null) {
				// NanoHTTPD takes the field named "filename" for a file part and keeps its text in a file.
				filename = new String(Files.readAllBytes(Paths.get(parts.get("filename"))), "UTF-8");
			}
			name = (files.size() + 1) + "-" + filename;
			files.put(name, Files.readAllBytes(Paths.get(temp)));
		}
		String address = "http://" + session.getHeaders().get("host") + "/files/" + name;
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.File(temp));
		if (image != null) {
			synchronized (store) {
				store.sizes.put(address, new int[] { image.getWidth(), image.getHeight() });
			}
		}
		JsonArray message = new JsonArray();
		message.add(address);
		JsonObject answer = new JsonObject();
		answer.addProperty("error", 0);
		answer.add("message", message);
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json; charset=utf-8",
				answer.toString());
	}

	/** The width and height of the picture at the address: of its upload, else of the seeded file; or null. */
	static int[] size(Store store, String address) throws IOException {
		int at = address.indexOf("/files/");
		java.io.InputStream seeded = at < 0 ? null : Uploads.class.getResourceAsStream(address.substring(at + 1));
		java.awt.image.BufferedImage image = store.sizes.containsKey(address) || seeded == null ? null
				: javax.imageio.ImageIO.read(seeded);
		return image == null ? store.sizes.get(address) : new int[] { image.getWidth(), image.getHeight() };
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
