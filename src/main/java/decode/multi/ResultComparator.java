/*
 * Serves two unrelated sorts in MultiDecoder through one class, so an instance must only see the
 * element type its kind expects, or the casts throw ClassCastException.
 */
package decode.multi;

import java.io.Serializable;
import java.util.Comparator;
import java.util.EnumMap;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import com.google.zxing.qrcode.detector.FinderPattern;

/**
 * Kind 0 orders results by structured append sequence number,
 * any other kind orders finder patterns by descending estimated module size.
 */
public final class ResultComparator implements Comparator, Serializable {

    /**
     * Fixed at construction; MultiDecoder passes 0 for results and 1 for finder patterns.
     */
    public final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                Result result1 = (Result) o1;
                Result result2 = (Result) o2;
                EnumMap enumMap = result1.resultMetadata;
                // Unboxing throws NullPointerException if either result lacks a sequence number;
                // MultiDecoder sorts only results that have one.
                return Integer.compare((Integer)enumMap.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE), (Integer)result2.resultMetadata.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE));
            default:
                FinderPattern finderPattern1 = (FinderPattern) o1;
                // Subtracts o1 from o2, so a larger o1 sorts first: sizes 10 and 8 give -2, which
                // returns -1.
                double difference = ((FinderPattern) o2).estimatedModuleSize - finderPattern1.estimatedModuleSize;
                if (difference < 0.0d) {
                    return -1;
                }
                return difference > 0.0d ? 1 : 0;
        }
    }
}
