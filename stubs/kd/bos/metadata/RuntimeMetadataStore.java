// Plain stand-in for the runtime-metadata store (the database published metadata lives in): each published type is kept serialized with its version, and every read gives a fresh copy.
package kd.bos.metadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeMetadataStore {
    private static final Map<String, byte[]> types = new ConcurrentHashMap<>();
    private static final Map<String, String> versions = new ConcurrentHashMap<>();

    public static void publish(String number, Serializable type, String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        types.put(number, bytes.toByteArray());
        versions.put(number, version);
    }

    public static Object load(String number) {
        byte[] bytes = types.get(number);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersion(String number) {
        return versions.get(number);
    }
}
