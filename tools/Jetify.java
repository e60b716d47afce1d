/*
 * Walks every directory named on the command line for .class files and passes each file to
 * rewrite. rewrite re-encodes the constant pool entry by entry and sends every UTF8 string through
 * map. Other parts of a class refer to pool entries by index, so changing a string's length leaves
 * them valid, and the bytes after the pool are copied as they are. A file is written back only
 * when some string changed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build step (run by tools/aars.sh): points library classes built against the old Android support library at
 * the AndroidX classes this build has, as Android's Jetifier does in a Gradle build. It rewrites the names in
 * each class file's constant pool; the rest of the file is copied unchanged.
 * Usage: java tools/Jetify.java DIR...   (every .class file under each DIR)
 */
public class Jetify {
    /**
     * These are plain substring replacements applied in this order, so names inside descriptors
     * such as Landroid/support/annotation/NonNull; change too. The results begin with androidx/
     * and match no later entry. Support packages that are not listed stay as they are.
     */
    static final String[][] MAP = {
        {"android/support/v4/view/accessibility/", "androidx/core/view/accessibility/"},
        {"android/support/v4/widget/ExploreByTouchHelper", "androidx/customview/widget/ExploreByTouchHelper"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            if (!Files.isDirectory(Paths.get(dir))) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path p : files) rewrite(p);
        }
    }

    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }

    static void rewrite(Path file) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of slots because index 0 is unused, which is why
        // the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the same two-byte length prefix and modified UTF-8
                    // as class files, so the length is recomputed for the mapped string.
                    String s = in.readUTF();
                    String m = map(s);
                    changed |= !m.equals(s);
                    out.writeUTF(m);
                    break;
                }
                // Long and Double entries take two slots: with a long at index 5, the next entry
                // is at index 7.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // Throwing here ends main, so later files stay untouched and this file is not
                // written.
                default: throw new IOException(file + ": unknown constant tag " + tag);
            }
        }
        if (!changed) return;
        // Copies everything from the access flags onward.
        in.transferTo(out);
        out.flush();
        Files.write(file, bytes.toByteArray());
    }
}
