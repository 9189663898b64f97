/*
 * Serves an area hierarchy from an indented text resource as lists of names. The whole tree is
 * parsed on the first lookup and kept in a static field for the life of the process. Lookups walk
 * it from the root by exact name, one level per path element.
 */
package com.jalronor.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 地区数据
 * 
 * The tree is read once from the bundled resource area.txt next to this class: one name per line,
 * one tab of indent per level below the root "RootData1" (city, district, street).
 */
public class Metadata {

	private static final String ROOT = "RootData1";

	/**
	 * Null until the first getRoot call; after that, all lookups share it.
	 */
	private static Node root;

	/**
	 * Names of the children of the node reached by path, which starts with "RootData1" and goes on
	 * with names. An unknown path gives an empty list.
	 */
	public static ArrayList<String> getChildren(String... path) {
		ArrayList<String> names = new ArrayList<String>();
		Node node = find(path);
		if (node != null) {
			for (Node child : node.children) {
				names.add(child.name);
			}
		}
		return names;
	}

	/**
	 * Same as getChildren, with empty put first.
	 */
	public static ArrayList<String> getChildrenWithEmptyString(String empty, String... path) {
		ArrayList<String> names = getChildren(path);
		// Inserting at index 0 moves the real names one place down, so their positions are one
		// higher than in getChildren.
		names.add(0, empty);
		return names;
	}

	private static Node find(String... path) {
		// A path that does not start with the root name finds nothing.
		if (path.length == 0 || !ROOT.equals(path[0])) {
			return null;
		}
		Node node = getRoot();
		// The loop stops early when a name is missing. node is then null, and getChildren returns
		// an empty list.
		for (int i = 1; i < path.length && node != null; i++) {
			node = node.child(path[i]);
		}
		return node;
	}

	/**
	 * Synchronized so that two threads making the first lookup do not both parse the file.
	 */
	private static synchronized Node getRoot() {
		if (root == null) {
			root = load();
		}
		return root;
	}

	private static Node load() {
		Node top = new Node(ROOT);
		// parents[d] is the last node read at depth d - 1, so a line with d tabs belongs to it.
		ArrayList<Node> parents = new ArrayList<Node>();
		parents.add(top);
		InputStream in = Metadata.class.getResourceAsStream("area.txt");
		if (in == null) {
			Log.e("Metadata", "area.txt not found");
			// A missing resource leaves an empty root, and that root is cached, so later lookups
			// do not try again.
			return top;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines and lines starting with # are skipped. A # after tabs is read as a
				// name.
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				int depth = 0;
				while (line.charAt(depth) == '\t') {
					depth++;
				}
				Node node = new Node(line.trim());
				// Example: for lines A, tab B, two tabs C, tab D, C goes under B; then D, at depth
				// 1, cuts parents back to [root, A] and is added under A.
				parents.get(depth).children.add(node);
				while (parents.size() > depth + 1) {
					parents.remove(parents.size() - 1);
				}
				parents.add(node);
			}
			reader.close();
		} catch (IOException e) {
			// On a read error, the nodes read so far are kept.
			Log.e("Metadata", "area.txt", e);
		}
		return top;
	}

	private static class Node {
		String name;
		ArrayList<Node> children = new ArrayList<Node>();

		Node(String name) {
			this.name = name;
		}

		/**
		 * Linear search that returns the first child with the name, so a later child with the same
		 * name is never reached.
		 */
		Node child(String name) {
			for (Node n : children) {
				if (n.name.equals(name)) {
					return n;
				}
			}
			return null;
		}
	}
}
