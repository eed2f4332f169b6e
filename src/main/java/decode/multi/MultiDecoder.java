/*
 * Finds and decodes every QR code in one binary image. decodeMultiple scans rows for five-run
 * finder pattern candidates and keeps those counted at least twice. It groups them into triples
 * whose module sizes and corner geometry fit one symbol, hands each triple to the MultiDetector,
 * and passes each sampled grid to the cache field's decode. Triples or grids that fail are dropped
 * without error, and all results carrying a structured append sequence are joined into one result
 * ordered by that sequence. The detector and pattern finder are built per call over the same black
 * matrix, while the cache field is shared by every call on one instance.
 */
package decode.multi;

import codec.IntCache;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import app.firmware.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.multi.qrcode.detector.MultiFinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public final class MultiDecoder {

    /**
     * Shared zero-length array, used both as the typed argument to toArray and as the return value
     * when no symbol decodes.
     */
    public static final Result[] EMPTY_RESULTS = new Result[0];

    /**
     * Held per instance, so every decodeMultiple call on this object decodes its grids through the
     * same IntCache.
     */
    public final IntCache cache = new IntCache(28);

    /**
     * Returns one Result per decoded symbol, followed by one merged result when any parts carry
     * structured append metadata. Throws NotFoundException when fewer than three confirmed finder
     * patterns exist or no triple passes the geometry checks. Returns EMPTY_RESULTS when triples
     * exist but none decodes. hints must be non-null, since it is read with get and containsKey.
     */
    public final Result[] decodeMultiple(BinaryBitmap image, Hashtable hints) throws NotFoundException {
        ArrayList results = new ArrayList();
        BitMatrix matrix;
        MultiDetector detector = new MultiDetector(matrix = image.getBlackMatrix());
        DecodeHintType decodeHintType = DecodeHintType.NEED_RESULT_POINT_CALLBACK;
        // Hashtable.get yields null when the hint is absent, and that null is passed on to the
        // pattern finder.
        ResultPointCallback resultPointCallback = (ResultPointCallback) hints.get(decodeHintType);
        MultiFinderPatternFinder patternFinder = new MultiFinderPatternFinder(matrix, resultPointCallback);
        boolean tryHarder = hints.containsKey(DecodeHintType.TRY_HARDER);
        int height = matrix.height;
        int width = matrix.width;
        // Scans about every (3/388)·height rows, never closer than every third row. Height 1000
        // gives 3000/388 = 7, while height 300 gives 2, which is raised to 3. TRY_HARDER forces a
        // step of 3 regardless of height.
        int rowStep = (height * 3) / 388;
        if (rowStep < 3 || tryHarder) {
            rowStep = 3;
        }
        // Run lengths for dark, light, dark, light, dark; even states count dark runs and odd
        // states count light runs.
        int[] stateCount = new int[5];
        // The first scanned row is rowStep - 1, so a step of 7 checks rows 6, 13, 20 and so on.
        for (int row = rowStep - 1; row < height; row += rowStep) {
            Arrays.fill(stateCount, 0);
            int currentState = 0;
            for (int column = 0; column < width; column++) {
                if (matrix.get(column, row)) {
                    // A dark pixel arriving after a light run starts the next dark run.
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                } else if ((currentState & 1) == 0) {
                    // A light pixel after the fifth run closes a full dark-light-dark-light-dark
                    // sequence. foundPatternCross tests it for finder pattern proportions before
                    // the finder's c is called with this row and column.
                    if (currentState == 4) {
                        if (!MultiFinderPatternFinder.foundPatternCross(stateCount) || !patternFinder.c(row, column, stateCount)) {
                            // On rejection the last three runs slide down to slots 0 to 2 and this
                            // light pixel opens run 3. This lets a pattern that begins at the old
                            // third run still match.
                            stateCount[0] = stateCount[2];
                            stateCount[1] = stateCount[3];
                            stateCount[2] = stateCount[4];
                            stateCount[3] = 1;
                            stateCount[4] = 0;
                            currentState = 3;
                        } else {
                            // After acceptance, counting restarts from an empty state.
                            Arrays.fill(stateCount, 0);
                            currentState = 0;
                        }
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
            }
            // A pattern touching the right edge never meets a closing light pixel, so the row end
            // is checked with width as the column.
            if (MultiFinderPatternFinder.foundPatternCross(stateCount)) {
                patternFinder.c(row, width, stateCount);
            }
        }
        ArrayList confirmedPatterns = new ArrayList();
        ArrayList possibleCenters = patternFinder.possibleCenters;
        int centerCount = possibleCenters.size();
        for (int index = 0; index < centerCount; index++) {
            Object obj = possibleCenters.get(index);
            FinderPattern finderPattern = (FinderPattern) obj;
            // Only candidates whose count reached 2 are kept for grouping.
            if (finderPattern.count >= 2) {
                confirmedPatterns.add(finderPattern);
            }
        }
        int patternCount = confirmedPatterns.size();
        if (patternCount >= 3) {
            FinderPattern[][] patternTriples;
            // Exactly three patterns form the only possible triple and skip the size and geometry
            // checks.
            if (patternCount == 3) {
                patternTriples = new FinderPattern[][]{(FinderPattern[]) confirmedPatterns.toArray(MultiFinderPatternFinder.EMPTY_FP_ARRAY)};
            } else {
                // Sorting by descending estimated module size lets the inner loops break once a
                // later pattern is too small.
                Collections.sort(confirmedPatterns, new ResultComparator(1));
                ArrayList candidateTriples = new ArrayList();
                for (int first = 0; first < patternCount - 2; first++) {
                    FinderPattern firstPattern = (FinderPattern) confirmedPatterns.get(first);
                    if (firstPattern != null) {
                        float firstSize = firstPattern.estimatedModuleSize;
                        for (int second = first + 1; second < patternCount - 1; second++) {
                            FinderPattern secondPattern = (FinderPattern) confirmedPatterns.get(second);
                            if (secondPattern != null) {
                                float secondSize = secondPattern.estimatedModuleSize;
                                float sizeDifference = firstSize - secondSize;
                                float relativeDifference = sizeDifference / Math.min(firstSize, secondSize);
                                // Sizes count as too far apart when they differ by more than 0.5
                                // and by at least 5% of the smaller. For 10 against 9 the
                                // difference is 1 and 1/9 ≈ 0.11, so the loop breaks; for 10
                                // against 9.6 the difference is only 0.4, so it continues. Because
                                // the list is sorted, every later second pattern is smaller still.
                                if (Math.abs(sizeDifference) > 0.5f && relativeDifference >= 0.05f) {
                                    break;
                                }
                                for (int third = second + 1; third < patternCount; third++) {
                                    FinderPattern thirdPattern = (FinderPattern) confirmedPatterns.get(third);
                                    if (thirdPattern != null) {
                                        float thirdSize = thirdPattern.estimatedModuleSize;
                                        float sizeDifference2 = secondSize - thirdSize;
                                        float relativeDifference2 = sizeDifference2 / Math.min(secondSize, thirdSize);
                                        // Same size test, applied between the second and third
                                        // patterns.
                                        if (Math.abs(sizeDifference2) > 0.5f && relativeDifference2 >= 0.05f) {
                                            break;
                                        }
                                        FinderPattern[] triple = {firstPattern, secondPattern, thirdPattern};
                                        // After ordering, index 1 is the corner pattern, so
                                        // distance and distance3 are the two sides meeting there
                                        // and distance2 is the diagonal.
                                        ResultPoint.orderBestPatterns(triple);
                                        FinderPattern orderedFirst = triple[0];
                                        FinderPattern orderedSecond = triple[1];
                                        FinderPattern orderedThird = triple[2];
                                        float distance = ResultPoint.distance(orderedSecond, orderedFirst);
                                        float distance2 = ResultPoint.distance(orderedThird, orderedFirst);
                                        float distance3 = ResultPoint.distance(orderedSecond, orderedThird);
                                        // Average side length in modules, using the triple's
                                        // largest module size. Sides 210 and 200 with size 10 give
                                        // 410/20 = 20.5, inside the accepted 9 to 180 range. The
                                        // two sides must also differ by under 10% of the shorter,
                                        // here 10/200 = 0.05.
                                        float estimatedModules = (distance + distance3) / (2.0f * firstSize);
                                        if (!(estimatedModules > 180.0f) && !(estimatedModules < 9.0f)
                                                && !(Math.abs((distance - distance3) / Math.min(distance, distance3)) >= 0.1f)) {
                                            double sideA = distance;
                                            double sideB = distance3;
                                            // The diagonal must lie within 10% of the right-angle
                                            // hypotenuse. sqrt(210² + 200²) = 290, so a diagonal
                                            // of 295 passes with 5/290 ≈ 0.017.
                                            float hypotenuse = (float) Math.sqrt(sideB * sideB + sideA * sideA);
                                            if (!(Math.abs((distance2 - hypotenuse) / Math.min(distance2, hypotenuse)) >= 0.1f)) {
                                                candidateTriples.add(triple);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No triple passed the checks, so there is nothing to detect.
                if (candidateTriples.isEmpty()) {
                    throw NotFoundException.getNotFoundInstance();
                }
                patternTriples = (FinderPattern[][]) candidateTriples.toArray(MultiFinderPatternFinder.EMPTY_FP_2D_ARRAY);
            }
            ArrayList patternInfos = new ArrayList();
            for (FinderPattern[] patternTriple : patternTriples) {
                // Orders each triple again, which matters for the three-pattern case that skipped
                // ordering above.
                ResultPoint.orderBestPatterns(patternTriple);
                patternInfos.add(new FinderPatternInfo(patternTriple));
            }
            FinderPatternInfo[] finderPatternInfos = MultiFinderPatternFinder.EMPTY_RESULT_ARRAY;
            if (!patternInfos.isEmpty()) {
                finderPatternInfos = (FinderPatternInfo[]) patternInfos.toArray(finderPatternInfos);
            }
            if (finderPatternInfos.length == 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            ArrayList detectorResultList = new ArrayList();
            for (FinderPatternInfo finderPatternInfo : finderPatternInfos) {
                // A triple whose grid cannot be sampled is dropped instead of failing the whole
                // call.
                try {
                    detectorResultList.add(detector.processFinderPatternInfo(finderPatternInfo));
                } catch (ReaderException ignored) {
                }
            }
            DetectorResult[] detectorResults = MultiDetector.EMPTY_DETECTOR_RESULTS;
            if (!detectorResultList.isEmpty()) {
                detectorResults = (DetectorResult[]) detectorResultList.toArray(detectorResults);
            }
            for (DetectorResult detectorResult : detectorResults) {
                // Decode failures likewise drop only that one symbol.
                try {
                    DecoderResult decoderResult = this.cache.decode(detectorResult.bits, hints);
                    ResultPoint[] points = detectorResult.points;
                    // Swap the outer points when the decoder reports extra metadata
                    if (decoderResult.other != null && points.length >= 3) {
                        ResultPoint firstPoint = points[0];
                        points[0] = points[2];
                        points[2] = firstPoint;
                    }
                    Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.QR_CODE);
                    List byteSegments = decoderResult.byteSegments;
                    if (byteSegments != null) {
                        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
                    }
                    String ecLevel = decoderResult.ecLevel;
                    if (ecLevel != null) {
                        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
                    }
                    // Sequence and parity are stored only when both are non-negative. That stored
                    // sequence is what later routes the result into the merge.
                    if (decoderResult.structuredAppendParity >= 0) {
                        int sequenceNumber = decoderResult.structuredAppendSequenceNumber;
                        if (sequenceNumber >= 0) {
                            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(sequenceNumber));
                            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.structuredAppendParity));
                        }
                    }
                    results.add(result);
                } catch (ReaderException ignored) {
                }
            }
            // Unlike the earlier stages, a total decode failure yields an empty array rather than
            // an exception.
            if (results.isEmpty()) {
                return EMPTY_RESULTS;
            }
            ArrayList otherResults = new ArrayList();
            ArrayList structuredAppendResults = new ArrayList();
            int resultCount = results.size();
            for (int index = 0; index < resultCount; index++) {
                Result result = (Result) results.get(index);
                // Results holding a sequence number go to the merge; the rest are returned exactly
                // as decoded.
                if (result.resultMetadata.containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
                    structuredAppendResults.add(result);
                } else {
                    otherResults.add(result);
                }
            }
            if (!structuredAppendResults.isEmpty()) {
                // Sorted by sequence number so the parts join in order; every result with a
                // sequence number goes into this one merge.
                Collections.sort(structuredAppendResults, new ResultComparator(0));
                StringBuilder sb = new StringBuilder();
                ByteArrayOutputStream rawBytesStream = new ByteArrayOutputStream();
                ByteArrayOutputStream byteSegmentStream = new ByteArrayOutputStream();
                int structuredAppendCount = structuredAppendResults.size();
                for (int index = 0; index < structuredAppendCount; index++) {
                    Result partResult = (Result) structuredAppendResults.get(index);
                    sb.append(partResult.text);
                    byte[] rawBytes = partResult.rawBytes;
                    rawBytesStream.write(rawBytes, 0, rawBytes.length);
                    // Each part's segments are written back to back, so the merged result carries
                    // a single combined segment.
                    Iterable iterable = (Iterable) partResult.resultMetadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (iterable != null) {
                        for (byte[] segment : (Iterable<byte[]>) iterable) {
                            byteSegmentStream.write(segment, 0, segment.length);
                        }
                    }
                }
                Result mergedResult = new Result(sb.toString(), rawBytesStream.toByteArray());
                // BYTE_SEGMENTS is set only when some part contributed segment bytes.
                if (byteSegmentStream.size() > 0) {
                    mergedResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, Collections.singletonList(byteSegmentStream.toByteArray()));
                }
                // The merged result is placed after all non-structured results in the returned
                // array.
                otherResults.add(mergedResult);
            }
            return (Result[]) otherResults.toArray(EMPTY_RESULTS);
        }
        // Fewer than three confirmed patterns cannot form a symbol.
        throw NotFoundException.getNotFoundInstance();
    }
}
