/*
 * Builds a tree of regional, province, city and district models while a SAX parser walks the
 * regional XML, and hands the finished list out through getRegionalList once parsing ends.
 * startElement creates a model for each opening tag and fills it from the attributes, and
 * endElement attaches the finished city, province or regional to its parent. The current-model
 * fields are shared by the two callbacks, so each child joins whichever parent was opened last,
 * which relies on the nesting order.
 */
package com.widget.miaotu.service;

import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for the asset regional.xml: root, then regional (name), province (name, id), city
 * (name, id) and district (name, id, zipcode) elements nested in that order.
 */
public class XmlRegionalHandler extends DefaultHandler {

	private List<RegionalModel> regionalList = new ArrayList<RegionalModel>();
	private RegionalModel regionalModel;
	private ProvinceModel provinceModel;
	private CityModel cityModel;

	public List<RegionalModel> getRegionalList() {
		return regionalList;
	}

	@Override
	public void startDocument() throws SAXException {
		// Starting each parse with a new list keeps a reused handler from appending a second
		// document's regions to the first one's.
		regionalList = new ArrayList<RegionalModel>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Parsers that are not namespace-aware report an empty localName, so the qualified name is
		// used then; either way the bare tag name is compared below.
		String tag = localName == null || localName.length() == 0 ? qName : localName;
		if ("regional".equals(tag)) {
			regionalModel = new RegionalModel();
			regionalModel.setName(attributes.getValue("name"));
			regionalModel.setProvinceList(new ArrayList<ProvinceModel>());
		} else if ("province".equals(tag)) {
			provinceModel = new ProvinceModel();
			provinceModel.setName(attributes.getValue("name"));
			provinceModel.setId(attributes.getValue("id"));
			provinceModel.setCityList(new ArrayList<CityModel>());
		} else if ("city".equals(tag)) {
			cityModel = new CityModel();
			cityModel.setName(attributes.getValue("name"));
			cityModel.setId(attributes.getValue("id"));
			cityModel.setDistrictList(new ArrayList<DistrictModel>());
		} else if ("district".equals(tag)) {
			// A district has no children, so it goes into its city at once; the other levels wait
			// for their closing tags.
			cityModel.getDistrictList().add(new DistrictModel(attributes.getValue("id"),
					attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = localName == null || localName.length() == 0 ? qName : localName;
		// A city joins its province only when it closes, after all of its districts have been
		// added.
		if ("city".equals(tag)) {
			provinceModel.getCityList().add(cityModel);
		} else if ("province".equals(tag)) {
			regionalModel.getProvinceList().add(provinceModel);
		} else if ("regional".equals(tag)) {
			regionalList.add(regionalModel);
		}
	}
}
