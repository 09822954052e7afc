package com.aldelin.mobile.library.util;

import com.aldelin.mobile.library.log.Debug;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML配置文件解析(DOM)
 */
public class XmlParser {

    private Document mDocument;

    public XmlParser(InputStream inputStream) {
        try {
            mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        } catch (Exception e) {
            Debug.Log(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Debug.Log(e);
            }
        }
    }

    /**
     * 获取根节点
     */
    public Element getRootElement() {
        return mDocument == null ? null : mDocument.getDocumentElement();
    }
}
