package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorProvider {

    public static final int[] FACTORY_ORDER = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20};

    public static final OptionalExtractorLoader OPTIONAL_EXTRACTOR_1 = new OptionalExtractorLoader(new IndexedSupplier(18));
    public static final OptionalExtractorLoader OPTIONAL_EXTRACTOR_2 = new OptionalExtractorLoader(new IndexedSupplier(19));

    public InterceptorKey extractorOutput;
    public int flags;
    public ImmutableArray timestampAdjuster;

    public void addExtractor(int format, ArrayList extractors) {
        ListFactory listFactory;
        switch (format) {
            case 18:
                extractors.add(new WebpHeifExtractor(1));
                break;
            case 19:
                extractors.add(new ImageStreamExtractor(0, (byte) 0));
                break;
            case 20:
                extractors.add(new WebpHeifExtractor(0));
                break;
            case 0:
                extractors.add(new Ac3StreamExtractor());
                break;
            case 1:
                extractors.add(new Ac4StreamExtractor());
                break;
            case 2:
                extractors.add(new AdtsStreamExtractor());
                break;
            case 3:
                extractors.add(new AmrStreamExtractor());
                break;
            case 4:
                ContainerExtractor avifExtractor = OPTIONAL_EXTRACTOR_1.load(new Object[]{0});
                if (avifExtractor != null) {
                    extractors.add(avifExtractor);
                    break;
                } else {
                    extractors.add(new FlacStreamExtractor());
                    break;
                }
            case 5:
                extractors.add(new FlvStreamExtractor());
                break;
            case 6:
                extractors.add(new MatroskaStreamExtractor(this.extractorOutput, 2));
                break;
            case 7:
                extractors.add(new MpegAudioStreamExtractor());
                break;
            case 8:
                extractors.add(new FragmentedMp4StreamExtractor(this.extractorOutput, 32));
                extractors.add(new Mp4StreamExtractor(this.extractorOutput, 16));
                break;
            case 9:
                extractors.add(new OggStreamExtractor());
                break;
            case 10:
                extractors.add(new ProgramStreamExtractor());
                break;
            case 11:
                if (this.timestampAdjuster == null) {
                    listFactory = ImmutableLists.FACTORY;
                    this.timestampAdjuster = ImmutableArray.EMPTY;
                }
                extractors.add(new TransportStreamExtractor(1, this.extractorOutput, new StreamTimestampAdjuster(0L), new StreamReaderFactory(this.timestampAdjuster)));
                break;
            case 12:
                extractors.add(new WavStreamExtractor());
                break;
            case 14:
                extractors.add(new ImageStreamExtractor(this.flags));
                break;
            case 15:
                ContainerExtractor h264Extractor = OPTIONAL_EXTRACTOR_2.load();
                if (h264Extractor != null) {
                    extractors.add(h264Extractor);
                }
                break;
            case 16:
                extractors.add(new AviStreamExtractor(1, this.extractorOutput));
                break;
            case 17:
                extractors.add(new ImageStreamExtractor(1, (byte) 0));
                break;
        }
    }

    @Override
    public synchronized ContainerExtractor[] createExtractors() {
        return createExtractors(Uri.EMPTY, new HashMap());
    }

    // Adds the Content-Type match first, then the URI match, then the remaining formats in default order.
    @Override
    public synchronized ContainerExtractor[] createExtractors(Uri uri, Map map) {
        ContainerExtractor[] ret;

        ArrayList extractors = new ArrayList(20);

        List contentTypeList = (List) map.get("Content-Type");
        String firstContentType = (contentTypeList == null || contentTypeList.isEmpty()) ? null : (String) contentTypeList.get(0);

        int formatHint = -1;
        if (firstContentType != null) {
            String mimeType = MimeTypeHelper.normalize(firstContentType);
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

        int uriExtensionHint = MediaFileTypes.inferFromUri(uri);
        if (!(uriExtensionHint == -1 || uriExtensionHint == formatHint)) {
            addExtractor(uriExtensionHint, extractors);
        }

        for (int defaultOrderFormat : FACTORY_ORDER) {
            if (defaultOrderFormat != formatHint && defaultOrderFormat != uriExtensionHint) {
                addExtractor(defaultOrderFormat, extractors);
            }
        }

        ret = new ContainerExtractor[extractors.size()];
        for (int i = 0; i < extractors.size(); i++) {
            ret[i] = (ContainerExtractor) extractors.get(i);
        }
        return ret;
    }
}
