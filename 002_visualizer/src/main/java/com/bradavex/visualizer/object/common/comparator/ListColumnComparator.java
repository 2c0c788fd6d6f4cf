/*
 * Orders rows, each a List, by the value at one fixed column index and hands the value comparison
 * to Objects.compare. main sorts sample rows on column 0 and prints that column.
 */
package com.bradavex.visualizer.object.common.comparator;

import com.bradavex.visualizer.util.common.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListColumnComparator implements Comparator {

	int col;

	public static void main(String[] args) {

		List list1 = new ArrayList();

		list1.add(Arrays.asList("kkkkk", "zzzzzzzzz", "vvvvvvv"));
		list1.add(Arrays.asList("aaaaa", "mmmmmmmmm", "bbbbbbb"));
		list1.add(Arrays.asList("iiiii", "uuuuuuuuu", "ppppppp"));
		list1.add(Arrays.asList("77777", "333333333", "1111111"));
		list1.add(Arrays.asList("00000", "nnnnnnnnn", "uuuuuul"));
		list1.add(Arrays.asList("11111", "444444444", "8888888"));
		list1.add(Arrays.asList("66666", "222222222", "5555555"));
		list1.add(Arrays.asList("22222", "999999999", "4444444"));

		ListColumnComparator st = new ListColumnComparator(0);
		Collections.sort(list1, st);
		for (int i = 0; i < list1.size(); i++) {
			System.out.println(((List) list1.get(i)).get(0));
		}

		System.exit(0);
	}

	public ListColumnComparator(int col) {
		this.col = col;
	}

	public int compare(Object element1, Object element2) {

		// Both elements must be Lists with at least col+1 entries, otherwise the cast or get
		// throws.
		Object obj1 = ((List) element1).get(col);
		Object obj2 = ((List) element2).get(col);

		return Objects.compare(obj1, obj2);
	}
}
