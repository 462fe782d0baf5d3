/*
 * Checks the fixed option strings in LocalData through its two parsers: GetConditions for JSON
 * arrays of objects and GetStrings for arrays of plain strings. The first test reads a few fixed
 * entries. The second walks every public field by reflection, picks the parser by whether the text
 * starts with "[{", and checks order, uniqueness, parent ids and the rules that tie the unit lists
 * together.
 */
package com.peltevio;

import com.peltevio.Entity.Condition;
import com.peltevio.Entity.LocalData;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fixed option lists behind the pickers. */
public class LocalDataTest {

	@Test
	public void parsesOptionListsAndStringArrays() {
		List<Condition> types = LocalData.GetConditions(LocalData.GoodsType);
		assertEquals(12, types.size());
		assertEquals("1生鲜", types.get(0).getId() + types.get(0).getName());
		assertEquals("京", LocalData.GetStrings(LocalData.Shengbianhao).get(0));
	}

	@Test
	public void listsKeepArrayOrderAndNeverRepeat() throws Exception {
		List<Condition> types = LocalData.GetConditions(LocalData.GoodsType);
		// Ids do not follow position: index 6 holds id 8 and index 7 holds id 7, so GetConditions
		// keeps array order and does not sort by id.
		assertEquals("8机械设备 7农林牧渔 9其它", types.get(6).getId() + types.get(6).getName() + " " + types.get(7).getId()
				+ types.get(7).getName() + " " + types.get(11).getId() + types.get(11).getName());
		List<String> provinces = LocalData.GetStrings(LocalData.Shengbianhao);
		assertEquals(31, provinces.size());
		StringBuilder letters = new StringBuilder();
		for (String s : LocalData.GetStrings(LocalData.Yingwenzimu)) {
			letters.append(s);
		}
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", letters.toString());
		Set<Integer> typeIds = new HashSet<>();
		for (Field f : LocalData.class.getFields()) {
			// get(null) reads a static field, and the cast needs every public field of LocalData
			// to be a String.
			String json = (String) f.get(null);
			Set<String> seen = new HashSet<>();
			if (json.startsWith("[{")) {
				for (Condition c : LocalData.GetConditions(json)) {
					// Prefixing ids with "#" keeps an id and a name from colliding in the one set,
					// for example a name "1" next to id 1. Both adds must succeed, so a repeated
					// id or a repeated name fails the test.
					assertTrue(f.getName() + " repeats " + c.getId(), seen.add("#" + c.getId()) && seen.add(c.getName()));
					assertEquals(0, c.getParentid());
					// All fields named Type... share typeIds, so an id must be unique across those
					// lists and not only within one.
					assertTrue(!f.getName().startsWith("Type") || typeIds.add(c.getId()));
				}
			} else {
				for (String s : LocalData.GetStrings(json)) {
					// Any list that is not an object list must be single characters with no
					// repeats, like the province abbreviations and the letters.
					assertTrue(f.getName() + " repeats " + s, s.length() == 1 && seen.add(s));
				}
			}
		}
		List<Condition> danwei = LocalData.GetConditions(LocalData.Danwei);
		List<Condition> freight = LocalData.GetConditions(LocalData.FreightUnit);
		List<Condition> shuliang = LocalData.GetConditions(LocalData.ShuliangDanwei);
		assertEquals(danwei.size(), freight.size());
		for (int i = 0; i < danwei.size(); i++) {
			// Each freight unit is the Danwei entry with the same id and "元/" before its name.
			// From index 3 on, ShuliangDanwei matches Danwei shifted back by three, so it leaves
			// out Danwei's first three units.
			assertEquals(danwei.get(i).getId() + "元/" + danwei.get(i).getName(), freight.get(i).getId() + freight.get(i).getName());
			if (i >= 3) {
				assertEquals(danwei.get(i).getId() + danwei.get(i).getName(), shuliang.get(i - 3).getId() + shuliang.get(i - 3).getName());
			}
		}
	}
}
