/*
 * Stores an Anexo in the app's private internal storage as Gson JSON text wrapped in a
 * Java-serialized String, and reads it back either as an Anexo or as a JSONObject. Both readers
 * first undo the object stream and then parse the text, so any file they read must have been
 * written in that same two-layer format.
 */
package br.gov.sp.procon.ranking.util;

import android.content.Context;

import br.gov.sp.procon.ranking.model.Anexo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AnexoAdministration {
	
	public static void saveJsonFileInInternalDirectory(String fileName, Anexo anexo, Context context) throws IOException{
				
		// MODE_PRIVATE replaces any existing file with the same name.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		ObjectOutputStream os = new ObjectOutputStream(fos);
		os.writeObject(new Gson().toJson(anexo));
		// The object stream is closed first so its buffered bytes reach the file.
		os.close();
		fos.close();
		
	}
	
	public static Anexo readAnexoInInternalDirectory(String fileName, Context context) throws IOException, ClassNotFoundException{

		FileInputStream fileInput = context.openFileInput(fileName);
		Object obj = null;
		try {
			ObjectInputStream input = new ObjectInputStream(fileInput);
			obj = input.readObject();
		} finally {
			fileInput.close();
		}
		// A file whose stored object is null makes obj.toString() throw NullPointerException here.
		Anexo anexo = new Gson().fromJson(obj.toString(), new TypeToken<Anexo>() {}.getType());
		return anexo;
	}
	
	
	public static JSONObject readObjectFromInternalDirectory (Context context, String fileName) throws IOException, FileNotFoundException, ClassNotFoundException {
		JSONObject object = null;
		FileInputStream inputStream = context.openFileInput(fileName);
		try {
			ObjectInputStream in = new ObjectInputStream(inputStream);
			Object obj = null;
			obj = in.readObject();
			// A file written by saveJsonFileInInternalDirectory holds the JSON text as a String,
			// so the JSONObject is built by parsing that text.
			object = obj == null ? null : new JSONObject(obj.toString());
		} catch (JSONException e) {
			// Parse errors are rethrown as IOException carrying only the message.
			throw new IOException(e.getMessage());
		} finally {
			inputStream.close();
		}
		return object;
	}
	
	
	public static void deleteJsonFileFromInternalDirectory(Context context, String fileName) throws FileNotFoundException{
		// The boolean from deleteFile is ignored, so a missing file passes silently.
		context.deleteFile(fileName);
	}

}
