package yc.game;

import android.content.Context;
import java.io.DataOutputStream;
import java.io.IOException;
import yc.gjxlqy.appydmm.GameActivity;

public class RecordStore {

    // The save slot in play
    public static int sessionKey;

    // Writes the staged parts, each as {part, length, bytes}, as record key of the store name
    public static void write(String name, int key) {
        try {
            DataOutputStream out = new DataOutputStream(
                GameActivity.instance.openFileOutput(name + "_" + key, Context.MODE_PRIVATE));
            for (int part = 0; part < SaveHelper.parts.length; part++) {
                if (SaveHelper.parts[part] == null) continue;
                out.writeByte(part);
                out.writeInt(SaveHelper.parts[part].length);
                out.write(SaveHelper.parts[part]);
            }
            out.close();
        } catch (IOException e) {
            System.out.println("出错");
        }
    }
}
