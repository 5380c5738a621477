package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueActivityFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFinalStateFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueInitialStateFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueLineConnection;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.draw2d.geometry.Point;

/**
 * <pre>
 * <b>GlueEditPartUtil</b>
 *
 * 디자인 관련 EditPart Util을 구현한다. 다음은 Util메소드의 사용예를 나타내고 있다.
 *
 * 1. 디자인연결선의 입출력 중심점(relative point) 정보를 반환한다.
 * 2. FigureID 정보를 합성하여 연결선에 대한 결합 FigureID 반환한다.
 * 3. 논리적 Figure ID 이름을 반환한다.
 *
 * </pre>
 */
public class GlueEditPartUtil {
	/**
	 * <pre>
	 * GlueActivity 연결선의 중심정보를 반환한다.
	 * 중심정보는 연결선으로부터 얻어 반환한다.
	 *
	 * 1.  GlueLineConnection.getConnectionRouter()
	 * 2. GluePointConnectionRouter.getRecentSourcePoint()
	 * 3. GluePointConnectionRouter.getRecentTargetPoint()
	 * 4. Center Point []
	 *
	 * </pre>
	 *
	 * @param conn activity 연결선
	 */
	public static Point[] getRecentRelativePoint(GlueLineConnection conn) {
		// The connection's router must be a GluePointConnectionRouter. The result is {source
		// point, target point}.
		GluePointConnectionRouter router = (GluePointConnectionRouter) conn.getConnectionRouter();
		return new Point[] { router.getRecentSourcePoint(), router.getRecentTargetPoint()};
	}

	/**
	 * GlueActivity Output to Input 연결선에 대한 결합 FigureID를 반환한다.
	 * 1. source & target Figure 결합 ID를 구현한다.
	 * 	1.1 Source & Target에 대한 Figure ID(논리적Figure ID, Wire[Local ID])를 설정한다.
	 * 	1.2 Main(소스Figure), sub(타겟Figure)
	 *
	 */
	public static String getFigureUnionIDForConnection(GlueLineConnection conn) {
		StringBuffer buf = new StringBuffer();
		// The format must stay identical to the GlueWire version below. Router keys built from
		// wires are looked up with keys built from figures.
		buf.append(getFigureIDName((GlueFigure) conn.getSourceAnchor().getOwner()));
		buf.append("->");
		buf.append(getFigureIDName((GlueFigure) conn.getTargetAnchor().getOwner()));
		buf.append("(Wire[" + conn.getWireID() + "])");
		return buf.toString();
	}

	/**
	 * Figure ID 이름을 반환한다.
	 * @param figure 대상 Figure
	 * @return 논리적 Figure ID
	 */
	public static String getFigureIDName(GlueFigure figure) {
		// Figure types outside these three give null, which appends as "null" in a key.
		if(figure instanceof GlueActivityFigure)
			return "Activity[" + figure.getFigureID() + "]";
		else if(figure instanceof GlueInitialStateFigure)
			return "InitialState[" + figure.getFigureID() + "]";
		else if(figure instanceof GlueFinalStateFigure)
			return "FinalState[" + figure.getFigureID() + "]";
		else
			return null;
	}

	/**
	 * GlueActivity Output to Input 연결선에 대한 결합 FigureID를 반환한다.
	 * 1. source & target Figure 결합 ID를 구현한다.
	 * 	1.1 Source & Target에 대한 Figure ID(논리적Figure ID, Wire[Local ID])를 설정한다.
	 * 	1.2 Main(소스Figure), sub(타겟Figure)
	 *
	 */
	public static String getFigureUnionIDForConnection(GlueWire wire) {
		// Example: an activity with ID 3 wired to a final state with ID 7 by wire 2 gives
		// "Activity[3]->FinalState[7](Wire[2])".
		StringBuffer buf = new StringBuffer();
		buf.append(getFigureIDName(wire.getSource()));
		buf.append("->");
		buf.append(getFigureIDName(wire.getTarget()));
		buf.append("(Wire[" + wire.getID() + "])");
		return buf.toString();
	}

	/**
	 * Figure ID 이름을 반환한다.
	 * @param subpart 대상 모델
	 * @return 논리적 Figure ID
	 */
	public static String getFigureIDName(GlueSubpart subpart) {
		// Subpart types outside these three give null. The prefixes must match the figure version
		// so both keys agree.
		if(subpart instanceof GlueActivity)
			return "Activity[" + subpart.getID() + "]";
		else if(subpart instanceof GlueInitialState)
			return "InitialState[" + subpart.getID() + "]";
		else if(subpart instanceof GlueFinalState)
			return "FinalState[" + subpart.getID() + "]";
		else
			return null;
	}

}
