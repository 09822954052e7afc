package com.aldelin.mobile.library.framework.module.core;

import android.content.Context;

import com.aldelin.mobile.library.framework.module.FunctionModule;
import com.aldelin.mobile.library.util.XmlParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块配置读取。配置文件（raw资源）格式：
 * <pre>
 * &lt;modules&gt;
 *     &lt;组名&gt;
 *         &lt;module class="模块类全名"/&gt;
 *     &lt;/组名&gt;
 * &lt;/modules&gt;
 * </pre>
 */
public class ModuleControllerCore {

	private Context mContext;
	private int mXmlRawRes;

	public ModuleControllerCore(Context context, int xmlRawRes) {
		this.mContext = context;
		this.mXmlRawRes = xmlRawRes;
	}

	/**
	 * 读取一组模块，按配置顺序以 (Context) 构造方法实例化
	 *
	 * @return 模块列表，没有该组时为空列表
	 */
	public List<FunctionModule> readModuleList(String groupName) throws Exception {
		List<FunctionModule> modules = new ArrayList<FunctionModule>();
		InputStream in = mContext.getResources().openRawResource(mXmlRawRes);
		Element root = new XmlParser(in).getRootElement();
		NodeList groups = root.getElementsByTagName(groupName);
		if (groups.getLength() == 0) {
			return modules;
		}
		NodeList children = groups.item(0).getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String className = ((Element) node).getAttribute("class");
			Class<?> cls = Class.forName(className);
			modules.add((FunctionModule) cls.getConstructor(Context.class).newInstance(mContext));
		}
		return modules;
	}
}
