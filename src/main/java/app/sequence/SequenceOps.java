/*
 * Static helpers that build sequences from a seed or a transform and read them back as a first
 * element or as a whole list. A null seed becomes the shared empty sequence.
 */
package app.sequence;

import app.sequence.f;
import app.sequence.h_2;

import hh.s_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceOps extends SequenceBase {
    public static Object firstOrNull(WrappedSequence wrappedSequence){
        f set = new f(wrappedSequence);
        // An empty sequence gives null, so callers cannot tell no element from a null first
        // element.
        if (!set.hasNext()) {
            return null;
        }
        return set.next();
    }

    public static Sequence asSequenceOrEmpty(Object obj, kotlin.jvm.functions.Function1 nextFunction) {
        // A null seed returns the shared empty instance at once and never calls nextFunction.
        return obj == null ? (Sequence) EmptySequence.EMPTY : new h_2(new a2.b_2(obj, 3), nextFunction);
    }

    public static WrappedSequence constrainOnce(Sequence sequence, kotlin.jvm.functions.Function1 transform) {
        h_2 transformed = new h_2(sequence, transform);
        return new WrappedSequence(transformed, 0);
    }

    public static List toList(Sequence sequence) {
        // The result depends on how many elements there are: zero returns s_2.i_2, one returns
        // a.a_2.W(item), and two or more fill a new ArrayList.
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return s_2.i_2;
        } else {
            Object item = iterator.next();
            if (!iterator.hasNext()) {
                return a.a_2.W(item);
            } else {
                ArrayList destination = new ArrayList();
                destination.add(item);
                // The do-while runs safely because the check above has already confirmed a second
                // element.
                do {
                    destination.add(iterator.next());
                } while(iterator.hasNext());

                return (List)destination;
            }
        }
    }

}
