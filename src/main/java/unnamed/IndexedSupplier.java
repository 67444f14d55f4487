package unnamed;

import java.lang.reflect.Constructor;

/**
 * Finds the constructor of an optional extension extractor: kind 18 the FLAC extension's (taking
 * its flags), 19 the MIDI extension's. Null when the extension is not in the app.
 */
public final class IndexedSupplier {
    public final int kind;

    public IndexedSupplier(int kind) {
        this.kind = kind;
    }

    public Constructor<?> get() throws ReflectiveOperationException {
        if (kind == 18) {
            // FLAC is used only when the library reports it is available; a null or non-Boolean
            // answer counts as unavailable.
            Class<?> flacLibrary = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
            if (!Boolean.TRUE.equals(flacLibrary.getMethod("isAvailable").invoke(null))) {
                return null;
            }
            // The FLAC extractor's constructor takes the int flags.
            return Class.forName("androidx.media3.decoder.flac.FlacExtractor").getConstructor(int.class);
        }
        // Every kind other than 18 takes this path. Class.forName throws ClassNotFoundException
        // when the class is absent.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").getConstructor();
    }
}
