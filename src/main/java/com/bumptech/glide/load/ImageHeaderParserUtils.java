/*
 * Asks a list of header parsers, one at a time, for an image's orientation or image type, reading
 * from an InputStream, a ByteBuffer or a rewindable file descriptor. Each public method wraps its
 * source in an OrientationOperation or TypeOperation. runOrientationParsers or runTypeParsers then
 * calls that operation for each parser in list order and stops at the first answer other than -1
 * or UNKNOWN. Every parser must see the source from its start: the InputStream paths mark once and
 * reset after each parser, while the descriptor paths open a new stream per parser and rewind
 * afterwards.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * Returns -1 for a null stream or when no parser finds an orientation. A stream without mark
     * support is wrapped in a RecyclableBufferedInputStream whose buffer comes from byteArrayPool,
     * so the mark and reset calls below work.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // The mark limit is 5 MiB (5 × 1024 × 1024 bytes). Under the InputStream contract, reset
        // may fail if a parser reads further than this before returning.
        is.mark(5242880);
        // The anonymous class can only capture an effectively final local, and is may be
        // reassigned above, so a final copy is taken.
        final InputStream finalIs = is;
        return runOrientationParsers(parsers, new OrientationOperation() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Reset sits in finally, so the next parser starts at the marked position even
                    // when this one returns early. If a parser throws, the exception still leaves
                    // runOrientationParsers and the remaining parsers are not tried.
                    finalIs.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers,
                                     final ParcelFileDescriptorRewinder fileDescriptorSource,
                                     final ArrayPool byteArrayPool)
            throws IOException {
        return runOrientationParsers(parsers, new OrientationOperation() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                // Each parser gets a fresh stream on the descriptor from rewindAndGet(), so no mark
                // or reset is needed. Close errors are ignored, so they never replace the parser's
                // result or exception.
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.rewindAndGet().getFileDescriptor()), byteArrayPool);

                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    // This second rewindAndGet call runs after the stream is closed, whether the
                    // parser returned or threw.
                    fileDescriptorSource.rewindAndGet();
                }
            }
        });
    }

    /**
     * Parsers are called by index in list order, and the first result other than -1 wins. For
     * example, results -1, 6, 3 give 6 after two calls, and the third parser is never called. An
     * empty list returns -1 without any call.
     */
    private static int runOrientationParsers(List<ImageHeaderParser> parsers,
                                             OrientationOperation operation) throws IOException {
        int parsersCount = parsers.size();
        for (int i = 0; i < parsersCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int result = operation.parse(parser);
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Uses the same stream handling as the InputStream orientation variant. A null stream gives
     * UNKNOWN without calling any parser.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(5242880);
        final InputStream finalIs = is;
        return runTypeParsers(parsers, new TypeOperation() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(finalIs);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN. Otherwise each parser is handed the same ByteBuffer object
     * directly, with nothing done to it between parsers.
     */
    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return runTypeParsers(parsers, new TypeOperation() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                return parser.getType(byteBuffer);
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder fileDescriptorSource, final ArrayPool byteArrayPool)
            throws IOException {
        return runTypeParsers(parsers, new TypeOperation() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                // Like the descriptor orientation variant, each parser gets a new buffered stream.
                // Close errors are swallowed, and the descriptor is rewound in finally.
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(fileDescriptorSource.rewindAndGet().getFileDescriptor()), byteArrayPool);

                    return parser.getType(is);
                } finally {
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    fileDescriptorSource.rewindAndGet();
                }
            }
        });
    }

    /**
     * The first type other than UNKNOWN is returned. If the first parser gives UNKNOWN and the
     * second any other type, that type comes back and later parsers are skipped. An empty list
     * gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType runTypeParsers(
            List<ImageHeaderParser> parsers, TypeOperation operation) throws IOException {
        int parsersCount = parsers.size();
        for (int i = 0; i < parsersCount; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = operation.parse(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Lets one loop drive a parser call without knowing which source kind it reads from.
     * TypeOperation is the same shape with a different return type.
     */
    private interface OrientationOperation {
        int parse(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeOperation {
        ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException;
    }
}
