/*
 * Orders song names with String.compareTo, which is case-sensitive code-unit order. The
 * RenameListener it receives is only stored.
 */
package de.pelrivo.electrodrumpads;

import java.util.Comparator;

class NameComparator implements Comparator
{
	final RenameListener renameListener;

	NameComparator(RenameListener rename)
	{
		renameListener = rename;
	}

	public int compareNames(final String object1, final String object2)
	{
		return (object1.compareTo(object2));
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		return compareNames((String) object1, (String) object2);
	}
}
