/*
 * Presents an existing List as read-only: every mutating method throws
 * UnsupportedOperationException, and every read is forwarded to the wrapped list. Because nothing
 * is copied, changes made to the wrapped list through other references show through this view.
 * Iterators and sublists are also wrapped so they cannot be used to change the wrapped list.
 */
package net.soltevo.gworkflowdl.protocol.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class UnmodifieableListDecorator implements List {

    private List _delegate;

    /**
     * A null delegate is rejected at once, so that every later forwarded call can rely on a
     * non-null list.
     */
    public UnmodifieableListDecorator(List delegate) throws NullPointerException {
        if (delegate == null) {
            throw new NullPointerException("Delegate list must not be null.");
        }
        this._delegate = delegate;
    }

    /**
     * All ten mutators throw whatever their argument, even when the call would change nothing,
     * such as clear on an empty list.
     */
    public void add(int i, Object o) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean add(Object o) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean addAll(Collection collection) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean addAll(int i, Collection collection) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public void clear() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public Object remove(int i) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean remove(Object o) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean removeAll(Collection collection) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean retainAll(Collection collection) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public Object set(int i, Object o) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("It is not allowed to modify this List.");
    }

    public boolean contains(Object o) {
        return _delegate.contains(o);
    }

    public boolean containsAll(Collection collection) {
        return _delegate.containsAll(collection);
    }

    /**
     * Equality and hash code are those of the wrapped list, so this view equals any list with the
     * same elements in the same order, and the hash stays consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        return _delegate.equals(o);
    }

    public Object get(int i) {
        return _delegate.get(i);
    }

    @Override
    public int hashCode() {
        return _delegate.hashCode();
    }

    public int indexOf(Object o) {
        return _delegate.indexOf(o);
    }

    public boolean isEmpty() {
        return _delegate.isEmpty();
    }

    /**
     * The iterators come from a read-only wrapper, so they cannot change the delegate either.
     */
    public Iterator iterator() {
        return Collections.unmodifiableList(_delegate).iterator();
    }

    public int lastIndexOf(Object o) {
        return _delegate.lastIndexOf(o);
    }

    public ListIterator listIterator() {
        // The wrapper also blocks set and add on the list iterator, not only remove.
        return Collections.unmodifiableList(_delegate).listIterator();
    }

    public ListIterator listIterator(int i) {
        return Collections.unmodifiableList(_delegate).listIterator(i);
    }

    public int size() {
        return _delegate.size();
    }

    public List subList(int fromIndex, int toIndex) {
        // The sublist is a view of the wrapped list's range, and it is wrapped again so it stays
        // read-only too.
        return new UnmodifieableListDecorator(_delegate.subList(fromIndex, toIndex));
    }

    /**
     * Returns whatever array the wrapped list's toArray gives back.
     */
    public Object[] toArray() {
        return _delegate.toArray();
    }

    public Object[] toArray(Object[] objects) {
        return _delegate.toArray(objects);
    }
}
