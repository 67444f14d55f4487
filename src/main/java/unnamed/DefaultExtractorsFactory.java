/*
 * Builds a new, ordered array of media3 extractors for a stream, putting the likeliest formats
 * first. createExtractors maps the first Content-Type value to a format number and asks FileTypes
 * for one from the URI. It then walks FACTORY_ORDER, skipping both hints so no format number is
 * added twice. addExtractor turns each number into extractor instances, configured from the fields
 * extractorOutput, flags and timestampAdjuster. Both createExtractors methods hold the instance
 * lock while they run.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.common.FileTypes;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.bmp.BmpExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.heif.HeifExtractor;
import androidx.media3.extractor.jpeg.JpegExtractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.png.PngExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;
import androidx.media3.extractor.webp.WebpExtractor;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * Fallback order used after the two hints: 20 format numbers with 13 left out, so a text/vtt
     * Content-Type is the only way 13 reaches addExtractor, where it has no case and adds nothing.
     */
    public static final int[] FACTORY_ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20};

    /**
     * Static loaders shared by every factory instance: the first is tried for format 4 before
     * falling back to FlacExtractor, and the second is the only source for format 15.
     */
    public static final OptionalExtractorLoader OPTIONAL_EXTRACTOR_1 = new OptionalExtractorLoader(new IndexedSupplier(18));
    public static final OptionalExtractorLoader OPTIONAL_EXTRACTOR_2 = new OptionalExtractorLoader(new IndexedSupplier(19));

    /**
     * Subtitle parser factory handed unchanged to the Matroska, both MP4, TS and AVI extractors.
     */
    public SubtitleParser.Factory extractorOutput;
    /**
     * Passed only to JpegExtractor.
     */
    public int flags;
    /**
     * List handed to DefaultTsPayloadReaderFactory; if still null when the first TS extractor is
     * built, it becomes an empty ImmutableList and stays set for later calls.
     */
    public List timestampAdjuster;

    /**
     * Appends the extractors for one format number: most formats add one, format 8 adds two,
     * format 15 adds none when its loader yields null, and numbers with no case, such as 13 or -1,
     * add nothing. The constructors here run again on every call.
     */
    public void addExtractor(int format, ArrayList extractors) {
        List listFactory;
        switch (format) {
            case 18:
                extractors.add(new WebpExtractor());
                break;
            case 19:
                extractors.add(new BmpExtractor());
                break;
            case 20:
                extractors.add(new HeifExtractor());
                break;
            case 0:
                extractors.add(new Ac3Extractor());
                break;
            case 1:
                extractors.add(new Ac4Extractor());
                break;
            case 2:
                extractors.add(new AdtsExtractor());
                break;
            case 3:
                extractors.add(new AmrExtractor());
                break;
            case 4:
                // Passes a single argument 0 to the first loader; a null result falls back to
                // FlacExtractor, so format 4 always contributes exactly one extractor.
                Extractor avifExtractor = OPTIONAL_EXTRACTOR_1.load(new Object[]{0});
                if (avifExtractor != null) {
                    extractors.add(avifExtractor);
                    break;
                } else {
                    extractors.add(new FlacExtractor());
                    break;
                }
            case 5:
                extractors.add(new FlvExtractor());
                break;
            case 6:
                extractors.add(new MatroskaExtractor(this.extractorOutput, 2));
                break;
            case 7:
                extractors.add(new Mp3Extractor());
                break;
            case 8:
                // Fragmented MP4 is listed ahead of plain MP4 within format 8.
                extractors.add(new FragmentedMp4Extractor(this.extractorOutput, 32));
                extractors.add(new Mp4Extractor(this.extractorOutput, 16));
                break;
            case 9:
                extractors.add(new OggExtractor());
                break;
            case 10:
                extractors.add(new PsExtractor());
                break;
            case 11:
                // Fills the shared list on first use so the TS payload reader factory never
                // receives null; later calls reuse the same list.
                if (this.timestampAdjuster == null) {
                    listFactory = ImmutableList.of();
                    this.timestampAdjuster = listFactory;
                }
                extractors.add(new TsExtractor(1, 0, this.extractorOutput, new TimestampAdjuster(0L), new DefaultTsPayloadReaderFactory(0, this.timestampAdjuster), TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES));
                break;
            case 12:
                extractors.add(new WavExtractor());
                break;
            case 14:
                extractors.add(new JpegExtractor(this.flags));
                break;
            case 15:
                // Unlike format 4 there is no fallback: a null from the second loader means format
                // 15 adds nothing.
                Extractor h264Extractor = OPTIONAL_EXTRACTOR_2.load();
                if (h264Extractor != null) {
                    extractors.add(h264Extractor);
                }
                break;
            case 16:
                extractors.add(new AviExtractor(1, this.extractorOutput));
                break;
            case 17:
                extractors.add(new PngExtractor());
                break;
        }
    }

    @Override
    public synchronized Extractor[] createExtractors() {
        // Delegates with an empty URI and an empty header map, so no Content-Type hint is
        // possible.
        return createExtractors(Uri.EMPTY, new HashMap());
    }

    // Adds the Content-Type match first, then the URI match, then the remaining formats in default order.
    @Override
    public synchronized Extractor[] createExtractors(Uri uri, Map map) {
        Extractor[] ret;

        ArrayList extractors = new ArrayList(20);

        // Only the first value under the exact key Content-Type is read; a missing or empty list
        // leaves the hint at -1.
        List contentTypeList = (List) map.get("Content-Type");
        String firstContentType = (contentTypeList == null || contentTypeList.isEmpty()) ? null : (String) contentTypeList.get(0);

        int formatHint = -1;
        if (firstContentType != null) {
            String mimeType = MimeTypes.normalizeMimeType(firstContentType);
            // Several types share one number (audio/eac3-joc, audio/eac3 and audio/ac3 all give
            // 0), and any unlisted type gives -1.
            switch (mimeType) {
                case "audio/webm":
                case "video/webm":
                case "application/webm":
                case "audio/x-matroska":
                case "video/x-matroska":
                    formatHint = 6;
                    break;
                case "video/x-flv":
                    formatHint = 5;
                    break;
                case "audio/midi":
                    formatHint = 15;
                    break;
                case "audio/mpeg":
                    formatHint = 7;
                    break;
                case "audio/mp4":
                case "application/mp4":
                case "video/mp4":
                    formatHint = 8;
                    break;
                case "audio/wav":
                    formatHint = 12;
                    break;
                case "audio/amr-wb":
                case "audio/3gpp":
                case "audio/amr":
                    formatHint = 3;
                    break;
                case "audio/eac3-joc":
                case "audio/eac3":
                    formatHint = 0;
                    break;
                case "audio/ac4":
                    formatHint = 1;
                    break;
                case "audio/ac3":
                    formatHint = 0;
                    break;
                case "audio/ogg":
                    formatHint = 9;
                    break;
                case "audio/flac":
                    formatHint = 4;
                    break;
                case "text/vtt":
                    formatHint = 13;
                    break;
                case "video/x-msvideo":
                    formatHint = 16;
                    break;
                case "video/mp2t":
                    formatHint = 11;
                    break;
                case "video/mp2p":
                    formatHint = 10;
                    break;
                case "image/jpeg":
                    formatHint = 14;
                    break;
                case "image/heif":
                    formatHint = 20;
                    break;
                case "image/bmp":
                    formatHint = 19;
                    break;
                case "image/png":
                    formatHint = 17;
                    break;
                case "image/webp":
                    formatHint = 18;
                    break;
                default:
                    formatHint = -1;
                    break;
            }
        }

        if (formatHint != -1) {
            addExtractor(formatHint, extractors);
        }

        int uriExtensionHint = FileTypes.inferFileTypeFromUri(uri);
        // The URI hint is skipped when FileTypes returns -1 or when it equals the Content-Type
        // hint; for example, video/mp4 gives 8, and a URI that also infers 8 does not add the two
        // MP4 extractors again.
        if (!(uriExtensionHint == -1 || uriExtensionHint == formatHint)) {
            addExtractor(uriExtensionHint, extractors);
        }

        // With hint 8, the remaining list continues 5, 4, 12, 3 and so on, skipping 8.
        for (int defaultOrderFormat : FACTORY_ORDER) {
            if (defaultOrderFormat != formatHint && defaultOrderFormat != uriExtensionHint) {
                addExtractor(defaultOrderFormat, extractors);
            }
        }

        // The array is sized to the final count, one slot per extractor actually added.
        ret = new Extractor[extractors.size()];
        for (int i = 0; i < extractors.size(); i++) {
            ret[i] = (Extractor) extractors.get(i);
        }
        return ret;
    }
}
