/*
 * Reads the whole file into memory and binds its JSON to the given class, using a new Jackson
 * ObjectMapper on each call.
 */
package com.wm.app.tn.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class JSONFileReader {

	public static <T> T read(String strFilePath, Class<T> objectClass)
			throws InvalidPathException, JsonParseException, IOException {

		// A malformed path throws InvalidPathException; a missing file surfaces as an IOException
		// from readAllBytes.
		Path filePath = Paths.get(strFilePath);
		byte[] jsonData = Files.readAllBytes(filePath);
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.readValue(jsonData, objectClass);
	}

}
