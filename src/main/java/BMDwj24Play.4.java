import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;

public final class BMDwj24Play extends Applet implements Runnable,MouseListener,MouseMotionListener,KeyListener,ItemListener {
	private Point3d[] dd=new Point3d[30];

/**
 * Builds the 2D outline of face pm of pp. The result is empty when mian is negative or when no
 * vertex of the face lies on the kept side.
 */
Path2D gettiansepath(Piece pp,int pm){
	Point3d p1=new Point3d(),p2=new Point3d(),p3=new Point3d(),p4=new Point3d();
	int i,np,jj,k,nn,ki,kj,kk,cc,ss=0;
	int sss;
	double cx,cy,x1,y1,x2,y2;
	Path2D bp=new Path2D.Double();
	i=pm;
	// nn is the face's edge count. Edge e (never 0) means leng[e-1] run from [0] to [1], and -e
	// means the same segment run from [1] to [0]. For example, -3 walks leng[2] backwards.
	nn=pp.face[i].bs;
	if(pp.face[i].mian>=0){
		if(pp.face[i].sx==0){
			np=pp.face[i].edge[0];
			if(np<0){
				jj=-np;
				jj--;
				ki=pp.leng[jj][1];
				kj=pp.leng[jj][0];
				}
			else{
				np--;
				ki=pp.leng[np][0];
				kj=pp.leng[np][1];
				}
			np=pp.face[i].edge[1];
			if(np<0){
				jj=-np;
				jj--;
				kk=pp.leng[jj][0];
				}
			else{
				np--;
				kk=pp.leng[np][1];
				}
			dbh3(p1,pp.p[ki]);
			dbh3(p2,pp.p[kj]);
			dbh3(p3,pp.p[kk]);
			// The test below is twice the signed area of the three projected vertices.
			// (0,0),(1,0),(0,1) gives 1, so that face is skipped, and so is a face seen edge-on
			// (area 0).
			x1=dbh5xx(p1);y1=dbh5yy(p1);
			x2=dbh5xx(p2);y2=dbh5yy(p2);
			cx=dbh5xx(p3);cy=dbh5yy(p3);
			// draw the face only when its projected orientation is negative
			if(x1*y2+y1*cx+x2*cy-y2*cx-x1*cy-y1*x2<0.0){

				// Layout: slot 0 is the start point. Edge c uses slots 3c+1 and 3c+2 for its
				// control points and slot 3c+3 for its end. For nn=4 that is 13 slots.
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		// dd has 30 entries and is indexed in step with p5, so a fully drawn face can have at most
		// 9 edges.
		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			// A negative control index leng[][2] means a straight edge.
			if(ss>=0)
				{
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
		}
			}
		else if(pp.face[i].sx>0){
			// Only the sign of xianshizhi against vertex jj is used. With sx>0 a vertex is kept
			// when the value is below zero.
			sss=0;
			jj=pp.face[i].sx-1;
			for(k=0;k<nn;k++){
				np=pp.face[i].edge[k];
				if(np<0){
					kk=-np;
					kk--;
					ki=pp.leng[kk][1];
					}
				else{
					np--;
					ki=pp.leng[np][0];
					}
				cx=xianshizhi(pp.p[ki],pp.p[jj]);
				if(cx<0.0)sss+=1;
				}
			if(sss==nn){
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		// jj is reused as a scratch index here, since the clip vertex is not needed once the whole
		// face is kept.
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			if(ss>=0)
				{
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
				}
			else if(sss>0){
				// Six spare slots cover the extra closing arc. p5 reaches index 3nn+3, so dd
				// limits a clipped face to 8 edges.
				Point3d[] p5=new Point3d[nn*3+7];
				for(cc=0;cc<(nn*3+7);cc++)p5[cc]=new Point3d();
				k=-1;
				// Finds a dropped vertex. One exists because 0 < sss < nn, so k never stays -1
				// past this loop.
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[cc];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1>=0.0){k=cc;break;}
					}
				// Walks on from that dropped vertex to the first kept one.
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(cc+k+nn)%nn];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1<0.0){k=(cc+k+nn)%nn;break;}
					}
				// k is now the first edge whose start lies on the drawn side
				cc=0;np=pp.face[i].edge[(k+nn-1)%nn];
				// Edge k-1 runs from a dropped vertex into a kept one, so the path starts at its
				// crossing point. Its control index is used without a sign check, so every edge of
				// a clipped face needs leng[][2] >= 0.
				if(np<0){
					sss=-np;
					sss--;
					kk=pp.leng[sss][0];
					kj=pp.leng[sss][2];
					ki=pp.leng[sss][1];
					}else{
					np--;
					kk=pp.leng[np][1];
					kj=pp.leng[np][2];
					ki=pp.leng[np][0];
					}
				p5[0]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
				dbh3(dd[0],p5[0]);
				bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
				// Follows kept vertices until an edge's end falls on the dropped side. That edge
				// is cut at its crossing point and the outline is closed.
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(k+cc+nn-1)%nn];
					if(np<0){
						sss=-np;
						sss--;
						kk=pp.leng[sss][0];
						kj=pp.leng[sss][2];
						ki=pp.leng[sss][1];
						}else{
						np--;
						kk=pp.leng[np][1];
						kj=pp.leng[np][2];
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[kk],pp.p[jj]);
					if(x1<0.0){
						p5[(cc+1)*3].x=pp.p[kk].x;
						p5[(cc+1)*3].y=pp.p[kk].y;
						p5[(cc+1)*3].z=pp.p[kk].z;
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
						continue;
						}
						p5[(cc+1)*3]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					cc++;
					p5[(cc+1)*3].x=p5[0].x;
					p5[(cc+1)*3].y=p5[0].y;
					p5[(cc+1)*3].z=p5[0].z;
					// The seam back to the start point is bent using the clip vertex itself as the
					// control reference.
					p5[cc*3+1]=kongzhidian(pp.p[jj],p5[cc*3],p5[(cc+1)*3]);
					p5[cc*3+2]=kongzhidian(pp.p[jj],p5[(cc+1)*3],p5[cc*3]);
					dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
					dbh3(dd[cc*3+1],p5[cc*3+1]);
					dbh3(dd[cc*3+2],p5[cc*3+2]);
					bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					return bp;
					}
				return bp;
				}
			}
		else{
			sss=0;
			// Mirror case: jj comes from -sx, and vertices with values at or above zero are kept.
			// Zero counts as kept here, while for sx>0 it counts as dropped.
			jj=-pp.face[i].sx-1;
			for(k=0;k<nn;k++){
				np=pp.face[i].edge[k];
				if(np<0){
					kk=-np;
					kk--;
					ki=pp.leng[kk][1];
					}
				else{
					np--;
					ki=pp.leng[np][0];
					}
				cx=xianshizhi(pp.p[ki],pp.p[jj]);
				if(cx>=0.0)sss+=1;
				}
			if(sss==nn){
				Point3d[] p5=new Point3d[nn*3+1];
				for(cc=0;cc<nn*3+1;cc++)p5[cc]=new Point3d();

		{
		np=pp.face[i].edge[0];
		if(np<0)
			{
			jj=-np;
			jj--;
			kj=pp.leng[jj][1];
			}
		else
			{
			np--;
			kj=pp.leng[np][0];
			}
		p5[0].x=pp.p[kj].x;
		p5[0].y=pp.p[kj].y;
		p5[0].z=pp.p[kj].z;

		dbh3(dd[0],p5[0]);
		bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
		for(cc=0;cc<nn;cc++)
			{
			k=pp.face[i].edge[cc];
			if(k<0)
				{
				jj=-k;
				jj--;
				ss=pp.leng[jj][2];
				kj=pp.leng[jj][0];
				}
			else
				{
				k--;
				ss=pp.leng[k][2];
				kj=pp.leng[k][1];
				}

			p5[(cc+1)*3].x=pp.p[kj].x;
			p5[(cc+1)*3].y=pp.p[kj].y;
			p5[(cc+1)*3].z=pp.p[kj].z;

			dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
			if(ss>=0)
				{
				p5[cc*3+1]=kongzhidian(pp.p[ss],p5[cc*3],p5[(cc+1)*3]);
				p5[cc*3+2]=kongzhidian(pp.p[ss],p5[(cc+1)*3],p5[cc*3]);
				dbh3(dd[cc*3+1],p5[cc*3+1]);
				dbh3(dd[cc*3+2],p5[cc*3+2]);
				bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),
				dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),
				dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			else
				{
				bp.lineTo(dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
				}
			}
		}
				}
			else if(sss>0){
				// Same as the sx>0 clipped case with the two sides swapped.
				Point3d[] p5=new Point3d[nn*3+7];
				for(cc=0;cc<(nn*3+7);cc++)p5[cc]=new Point3d();
				k=-1;
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[cc];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1<0.0){k=cc;break;}
					}
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(cc+k+nn)%nn];
					if(np<0){
						sss=-np;
						sss--;
						ki=pp.leng[sss][1];
						}
					else{
						np--;
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[ki],pp.p[jj]);
					if(x1>=0.0){k=(cc+k+nn)%nn;break;}
					}
				// k is now the first edge whose start lies on the drawn side
				cc=0;np=pp.face[i].edge[(k+nn-1)%nn];
				if(np<0){
					sss=-np;
					sss--;
					kk=pp.leng[sss][0];
					kj=pp.leng[sss][2];
					ki=pp.leng[sss][1];
					}else{
					np--;
					kk=pp.leng[np][1];
					kj=pp.leng[np][2];
					ki=pp.leng[np][0];
					}
				p5[0]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
				dbh3(dd[0],p5[0]);
				bp.moveTo(dbh5x(dd[0]),dbh5y(dd[0]));
				for(cc=0;cc<nn;cc++){
					np=pp.face[i].edge[(k+cc+nn-1)%nn];
					if(np<0){
						sss=-np;
						sss--;
						kk=pp.leng[sss][0];
						kj=pp.leng[sss][2];
						ki=pp.leng[sss][1];
						}else{
						np--;
						kk=pp.leng[np][1];
						kj=pp.leng[np][2];
						ki=pp.leng[np][0];
						}
					x1=xianshizhi(pp.p[kk],pp.p[jj]);
					if(x1>=0.0){
						p5[(cc+1)*3].x=pp.p[kk].x;
						p5[(cc+1)*3].y=pp.p[kk].y;
						p5[(cc+1)*3].z=pp.p[kk].z;
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
						continue;
						}
						p5[(cc+1)*3]=hulingjiedian(pp.p[jj],pp.p[kj],pp.p[ki],pp.p[kk]);
						p5[cc*3+1]=kongzhidian(pp.p[kj],p5[cc*3],p5[(cc+1)*3]);
						p5[cc*3+2]=kongzhidian(pp.p[kj],p5[(cc+1)*3],p5[cc*3]);
						dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
						dbh3(dd[cc*3+1],p5[cc*3+1]);
						dbh3(dd[cc*3+2],p5[cc*3+2]);
						bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					cc++;
					p5[(cc+1)*3].x=p5[0].x;
					p5[(cc+1)*3].y=p5[0].y;
					p5[(cc+1)*3].z=p5[0].z;
					p5[cc*3+1]=kongzhidian(pp.p[jj],p5[cc*3],p5[(cc+1)*3]);
					p5[cc*3+2]=kongzhidian(pp.p[jj],p5[(cc+1)*3],p5[cc*3]);
					dbh3(dd[(cc+1)*3],p5[(cc+1)*3]);
					dbh3(dd[cc*3+1],p5[cc*3+1]);
					dbh3(dd[cc*3+2],p5[cc*3+2]);
					bp.curveTo(dbh5x(dd[cc*3+1]),dbh5y(dd[cc*3+1]),dbh5x(dd[cc*3+2]),dbh5y(dd[cc*3+2]),dbh5x(dd[cc*3+3]),dbh5y(dd[cc*3+3]));
					return bp;
					}
				return bp;
				}
			}
		}
	return bp;
	}
}
