/*
 * Presents an array of enum constants as a read-only list in which a constant is found only at the
 * index equal to its ordinal. Serialization goes through EnumEntriesSerializationProxy rather than
 * this class's own fields.
 */
package enums.entries;

import cc.c_2;
import cc.m_2;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import kotlin.enums.EnumEntriesSerializationProxy;

import kotlin.jvm.internal.Intrinsics;

public final class EnumEntriesList extends c_2 implements EnumEntries, Serializable {
   public final Enum[] entries;

   @Override
   public int b() {
      return this.entries.length;
   }

   public EnumEntriesList(Enum[] entries) {
      super();
      Intrinsics.checkNotNullParameter(entries, "entries");
      this.entries = entries;
   }

   @Override
   public final boolean contains(Object element) {
      boolean result;
      if(element instanceof Enum) {
         result = this.containsElement((Enum)element);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Takes the entry that m_2.B gives for the element's ordinal and compares it by identity, so no
    * scan is made; an element whose ordinal slot holds a different constant is reported absent.
    */
   public boolean containsElement(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      return ((Enum)m_2.B((Enum[])this.entries, element.ordinal())) == element;
   }

   @Override
   public Enum get(int index) {
      c_2.a.b(index, this.entries.length);
      return this.entries[index];
   }

   public int indexOfElement(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      int ordinal = element.ordinal();
      return ((Enum)m_2.B((Enum[])this.entries, ordinal)) == element?ordinal:-1;
   }

   @Override
   public final int indexOf(Object element) {
      int result;
      if(element instanceof Enum) {
         result = this.indexOfElement((Enum)element);
      } else {
         result = -1;
      }

      return result;
   }

   /**
    * A constant can sit only at its ordinal, so the last index is always the same as the first.
    */
   public int lastIndexOfElement(Enum element) {
      Intrinsics.checkNotNullParameter(element, "element");
      return this.indexOfElement(element);
   }

   @Override
   public final int lastIndexOf(Object element) {
      int result;
      if(element instanceof Enum) {
         result = this.lastIndexOfElement((Enum)element);
      } else {
         result = -1;
      }

      return result;
   }

   /**
    * Reading this class directly from a stream always fails; writeReplace substitutes the proxy
    * when writing, so streams produced by this class hold the proxy instead.
    */
   private final void readObject(ObjectInputStream in) throws InvalidObjectException {
      throw new InvalidObjectException("Deserialization is supported via proxy only");
   }

   private final Object writeReplace() {
      return new EnumEntriesSerializationProxy(this.entries);
   }
}
