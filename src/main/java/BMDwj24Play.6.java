import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener, ItemListener {

	private Piece Cube[]=new Piece[140];
	private int CubeTurn[]=new int[24];
	private String Mtext;
	
	void Yidong(Piece p,double a, double b, double c)
	{//将小块p移动a/b/c个单位
		// Arc centres are stored in p as well, so they move with the piece.
		for(int i=0;i<p.ds;i++)
		{
			p.p[i].x+=a;
			p.p[i].y+=b;
			p.p[i].z+=c;
		}
	}
	
	  Surface Sfzhuandong(Surface input)
	 {//将面元input按现有世界观旋转,返回新的面元
		 Surface s = new Surface();
		 Point3d p = new Point3d();
		 s.sx = input.sx;
		 p.x = input.a;
		 p.y = input.b;
		 p.z = input.c;
		 p = DianZhuanDong(p);
		 s.a=p.x;
		 s.b=p.y;
		 s.c=p.z;
		 // Only the centre or normal (a,b,c) is turned; d is copied as is.
		 s.d = input.d;
		 return s;
	 }
	 int KuaiPanDuan(Piece p,Surface l)
	 {//检测l和p的相交情况,返回0表示相交,1表示p全在l的正侧,-1表示p全在l的负侧
	 	int i,js=0,js2=0,zs=0;
	 	int j[];
	 	j=new int[p.ds];
	 	for(i=0;i<p.ds;i++)
	 		j[i]=0;
	 	// Only vertices referenced by an edge are classified, and the j flags count each vertex
	 	// once.
	 	for(i=0;i<p.ls;i++)
		{
			double d=0;
			int p2;
			p2=p.leng[i][0];
			if(j[p2]==0)
			{
				j[p2]=1;
				d=distance(l,p.p[p2]);
				// Vertices within 1e-5 of l count in zs but on neither side, so touching the plane
				// yields 0, not ±1.
				if(Math.abs(d)>0.00001)
				{
					if(d>0)
						js++;
					else
						js2++;
				}
				zs++;
			}
			p2=p.leng[i][1];
			if(j[p2]==0)
			{
				j[p2]=1;
				d=distance(l,p.p[p2]);
				if(Math.abs(d)>0.00001)
				{
					if(d>0)
						js++;
					else
						js2++;
				}
				zs++;
			}
		}
	 	int k=0;
	 	if(js2==zs) k=-1;else
	 		if(js==zs) k=1;
	 	return k;
	 }//end of function KuaiPanDuan
	 int MianPanDuan(Piece p,Surface l,int m)
	 {//检测l和p的第m面的相交情况,返回0表示相交,1表示该面全在l的正侧,-1表示该面全在l的负侧
		int i,js=0,js2=0;
		for(i=0;i<p.face[m].bs;i++)
		{
			double d;
			int p2,p3;
			p3=p.face[m].edge[i];
			// Only the start vertex of each edge is tested. A negative edge runs reversed, so its
			// start is leng[..][1].
			if(p3<0)
				p2=p.leng[-p3-1][1];
			else
				p2=p.leng[p3-1][0];
			d=distance(l,p.p[p2]);
			if(Math.abs(d)>0.00001)
			{
				if(d>0)
					js++;
				else
					js2++;
			}
		}
	 	int k=0;
	 	if(js2==p.face[m].bs) k=-1;
	 	else if(js==p.face[m].bs) k=1;
	 	return k;
	 }//end of function MianPanDuan
	 int LengPanDuan(Piece p, Surface l,int m,int n)
	 {//检查l和p的第m面的第n条棱的两个端点的位置
	 //端点状态0表示在l上,1表示在负侧,2表示在正侧,返回起点状态+终点状态*3
	 	int p2,p3,p4,p5,k,k2;
	 	double w,w2;
	 	p3=p.face[m].edge[n];
	 	if(p3<0)
	 	{
	 		p3=-p3;
	 		p5=p3-1;
	 		p2=1;
	 		p4=0;
	 	}
	 	else
	 	{
	 		p5=p3-1;
	 		p2=0;
	 		p4=1;
	 	}
	 	p3=p.leng[p5][p2];
	 	p5=p.leng[p5][p4];
	 	w=distance(l,p.p[p3]);
	 	w2=distance(l,p.p[p5]);
	 	k=0;
	 	if(w<-0.00001) k=1;else
	 		if(w>0.00001) k=2;
	 	k2=0;
	 	if(w2<-0.00001) k2=1;else
	 		if(w2>0.00001) k2=2;
	 	return k+k2*3;
	 }//end of functioin LengPanDuan
	 Point3d getqidian(Piece p,int m,int n)
	 {//获得p的第m面的第n条棱的起始端点坐标,返回该端点的坐标
		 //获得方法:找到该棱,然后检测它的方向,就可以获得它的起始端点
		 Point3d result=new Point3d();
		 int p1,p2,p3;
		 p1=p.face[m].edge[n];
		 if(p1<0)
		 {
			 p1=-p1;
			 p2=p1-1;
			 p3=1;
		 }
		 else
		 {
			 p2=p1-1;
			 p3=0;
		 }
		 p1=p.leng[p2][p3];
		 result.x=p.p[p1].x;
		 result.y=p.p[p1].y;
		 result.z=p.p[p1].z;
		 return result;
	 }
	 Point3d getmedian(Piece p,int m,int n)
	 {//获得p的第m面的第n条棱的终止端点坐标
	 //获得方法:找到该棱,然后按它的方向找到它的终止端点
		 Point3d result=new Point3d();
		 int p1,p2,p3;
		 p1=p.face[m].edge[n];
		 if(p1<0)
		 {
			 p1=-p1;
			 p2=p1-1;
			 p3=0;
		 }
		 else
		 {
			 p2=p1-1;
			 p3=1;
		 }
		 p1=p.leng[p2][p3];
		 result.x=p.p[p1].x;
		 result.y=p.p[p1].y;
		 result.z=p.p[p1].z;
		 return result;
	 }
	 Point3d getjiaodian(Piece p,Surface fm,int leng)
	 {//计算fm和棱leng的交点
		 Point3d result=new Point3d();
		 Point3d p1,p2,p3;
		 p1=new Point3d();
		 p2=new Point3d();
		 p3=new Point3d();
		 double b1;
		 int p4;
		 p4=p.leng[leng][0];
		 b1=distance(fm,p.p[p4]);
		 if(Math.abs(b1)<0.0000001)
		 {
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
			 return result;
		 }
		 if(b1<0)
		 {
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
			 p4=p.leng[leng][1];
			 p1.x=p.p[p4].x;
			 p1.y=p.p[p4].y;
			 p1.z=p.p[p4].z;
		 }
		 else
		 {
			 p1.x=p.p[p4].x;
			 p1.y=p.p[p4].y;
			 p1.z=p.p[p4].z;
			 p4=p.leng[leng][1];
			 result.x=p.p[p4].x;
			 result.y=p.p[p4].y;
			 result.z=p.p[p4].z;
		 }
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 p2.x=p.p[p4].x;
			 p2.y=p.p[p4].y;
			 p2.z=p.p[p4].z;
		 }
		 b1=distance(fm,result);
		 if(Math.abs(b1)<0.0000001) return result;
		 if(Math.abs(distance(fm,p1))<0.0000001) return p1;
		 // Bisection needs the edge to cross fm: result is kept on the negative side and p1 on the
		 // positive side. If both ends lie on one side, the distance never reaches 5e-8 and the
		 // loop does not end.
		 while(Math.abs(b1)>0.00000005)
		 {
		 	// A non-negative leng[leng][2] is the index of an arc centre, so the midpoint is taken
		 	// on the arc rather than on the chord.
		 	if(p4<0)
		 		p3=zhongdian(result,p1,0.5);
		 	else
		 		p3=huzhongdian(p2,result,p1);
		 	b1=distance(fm,p3);
		 	if(b1<0)
		 	{
		 		result=p3;
		 	}
		 	else
		 		p1=p3;
		 }
		 return p3;
	 }
	 Point3d getdajudian(Piece p,Surface fm,int leng)
	 {//用黄金分割法在棱leng上找到与fm距离最大的点
		 Point3d result=new Point3d();
		 Point3d start=new Point3d();
		 Point3d end=new Point3d();
		 Point3d a,b;
		 a=new Point3d();
		 double l=1,tmp=0;
		 int p4=0;
		 p4=p.leng[leng][0];
		 start.x=p.p[p4].x;
		 start.y=p.p[p4].y;
		 start.z=p.p[p4].z;
		 p4=p.leng[leng][1];
		 end.x=p.p[p4].x;
		 end.y=p.p[p4].y;
		 end.z=p.p[p4].z;
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 a.x=p.p[p4].x;
			 a.y=p.p[p4].y;
			 a.z=p.p[p4].z;
			 l=distance(start,a);
		 }
		 tmp=distance(start,end);
		 while(tmp>0.00000005)
		 {
			 result=zhongdian(start,end,0.382);
			 // For an arc the probe is rescaled from centre a to radius l, which keeps it on the
			 // arc. Each pass shrinks the bracket to 0.618 of its length.
			 if(p4>=0) result=zhongdian(a,result,l/distance(result,a));
		 	 b=zhongdian(start,end,0.618);
		 	 if(p4>=0) b=zhongdian(a,b,l/distance(b,a));
		 	 // The side with the larger signed distance is kept. The point returned is the last
		 	 // lower probe, not the bracket midpoint.
		 	 if(distance(fm,result)>distance(fm,b))
		 	 {
		 	 	end=b;
		 	 }
		 	 else
		 	 	start=result;
		 	 tmp=distance(start,end);
		 }
		 return result;
	 }
	 Point3d getxiaojudian(Piece p,Surface fm,int leng)
	 {//用黄金分割法在棱leng上找到与fm距离最小的点
		 Point3d result=new Point3d();
		 Point3d start=new Point3d();
		 Point3d end=new Point3d();
		 Point3d a,b;
		 a=new Point3d();
		 double l=1,tmp=0;
		 int p4=0;
		 p4=p.leng[leng][0];
		 start.x=p.p[p4].x;
		 start.y=p.p[p4].y;
		 start.z=p.p[p4].z;
		 p4=p.leng[leng][1];
		 end.x=p.p[p4].x;
		 end.y=p.p[p4].y;
		 end.z=p.p[p4].z;
		 p4=p.leng[leng][2];
		 if(p4>=0)
		 {
			 a.x=p.p[p4].x;
			 a.y=p.p[p4].y;
			 a.z=p.p[p4].z;
			 l=distance(start,a);
		 }
		 tmp=distance(start,end);
		 while(tmp>0.00000005)
		 {
			 result=zhongdian(start,end,0.382);
			 if(p4>=0) result=zhongdian(a,result,l/distance(result,a));
		 	 b=zhongdian(start,end,0.618);
		 	 if(p4>=0) b=zhongdian(a,b,l/distance(b,a));
		 	 // This mirrors getdajudian with the sides swapped, so it converges on the smallest
		 	 // signed distance.
		 	 if(distance(fm,result)>distance(fm,b))
		 	 {
		 	 	start=result;
		 	 }
		 	 else
		 	 	end=b;
		 	 tmp=distance(start,end);
		 }
		 return result;
	 }
	 int getnextface(Piece p,int mnow,Surface fm)
	 {//得到包含fm且穿过mnow面的下一个面,没有就返回-1
	 	int i,j,k,c,m2;
	 	c=p.face[mnow].bs;
	 	k=-1;
	 	i=0;
	 	for(j=0;j<c;j++)
	 	{
	 		k=LengPanDuan(p,fm,mnow,j);
	 		// LengPanDuan codes are start+end*3, so 5 is positive→negative and 3 is
	 		// on-plane→negative. The second loop then looks for 1 (negative→on-plane) or 7
	 		// (negative→positive), the edge where the boundary leaves the negative side.
	 		if(k==5||k==3)
	 		{
	 			i=j;
	 			break;
	 		}
	 	}
	 	if(k==-1)
	 	{
	 		Mtext=Mtext+"2836 返回-1\n";
	 		return -1;
	 	}
	 	for(j=1;j<c;j++)
	 	{
	 		k=LengPanDuan(p,fm,mnow,(j+i)%c);
	 		if(k==1||k==7)
	 		{
	 			i=(j+i)%c;
	 			break;
	 		}
	 		k=-1;
	 	}
	 	if(k==-1)
	 	{
	 		Mtext=Mtext+"2850 返回-1\n";
	 		return -1;
	 	}
	 	//mnow面包含第i条边在fm上
	 	k=p.face[mnow].edge[i];
	 	if(k<0) k=-k;
	 	m2=-1;
	 	for(i=0;i<p.ms;i++)
	 	{//找到另一个含有该棱的面
	 		if(i!=mnow)
	 		{
	 			for(j=0;j<p.face[i].bs;j++)
	 			{
	 				// Edges are stored as signed 1-based indices, so a shared edge is matched by
	 				// absolute value: a neighbouring face walks it in the other direction.
	 				if(Math.abs(p.face[i].edge[j])==k)
	 				{
	 					m2=i;
	 					break;
	 				}
	 			}
	 		}
	 		if(m2>=0) break;
	 	}
	 	if(m2==-1){Mtext=Mtext+"2871 返回-1\n";}
	 	return m2;
	 }//end of function getnextface
	 
	Point3d gethuyuanxin(Surface s1,Surface s2)
	 {//计算两个面元交线(圆)的圆心
		 Point3d result=new Point3d();
		 Point3d tmp1=new Point3d();
		 Point3d tmp2=new Point3d();
		 if(s1.sx==0&&s2.sx==0) return result;//两个都是平面时返回原点
		 if(s1.sx==1&&s2.sx==1)
		 {
		 	double l,r1,r2;
		 	tmp1.x=s1.a;
		 	tmp1.y=s1.b;
		 	tmp1.z=s1.c;
		 	tmp2.x=s2.a;
		 	tmp2.y=s2.b;
		 	tmp2.z=s2.c;
		 	l=distance(tmp1,tmp2);
		 	r1=Math.abs(s1.d);
		 	r2=Math.abs(s2.d);
		 	// The circle centre lies on the line of centres at x=(r1²+l²-r2²)/(2l) from the first
		 	// centre, passed as the fraction x/l. For r1=r2=5 and l=6, x=3 and the fraction is
		 	// 0.5. Concentric spheres (l=0) divide by zero.
		 	result=zhongdian(tmp1,tmp2,(r1*r1+l*l-r2*r2)/l/2/l);
		 }
		 else
		 {
		 	double d,a,b,c;
		 	if(s1.sx==0)
		 	{
		 		tmp1.x=s2.a;
		 		tmp1.y=s2.b;
		 		tmp1.z=s2.c;
		 		d=distance(s1,tmp1);
		 		a=s1.a;
		 		b=s1.b;
		 		c=s1.c;
		 	}
		 	else
		 	{
		 		tmp1.x=s1.a;
		 		tmp1.y=s1.b;
		 		tmp1.z=s1.c;
		 		d=distance(s2,tmp1);
		 		a=s2.a;
		 		b=s2.b;
		 		c=s2.c;
		 	}
		 	// This moves the sphere centre by d against (a,b,c). That is the foot of the
		 	// perpendicular when (a,b,c) is a unit normal and distance is signed along it.
		 	result.x=tmp1.x-a*d;
		 	result.y=tmp1.y-b*d;
		 	result.z=tmp1.z-c*d;
		 }
		 return result;
	 }//end of function gethuyuanxin
	 private static final int qd[][]={{1,7},{0,9},{0,9},{1,1},{3,5},{7,13},{1,1}};
	 Point3d kuaizhongxin(Piece input)
	 {//计算块的中心,但这不是个质心,当块是凹的时候,这是个错误算法,应该将大块分解为多个凸块计算各自的质心,再求合
		 Point3d result=new Point3d();
		 Point3d a=new Point3d();
		 a.x=0;
		 a.y=0;
		 a.z=0;
		 if(input.sx==5)
			 result=zhongdian(a,zhongdian(zhongdian(input.p[0],input.p[1],0.5),input.p[7],0.33333333333),0.99);
		 else if(input.sx==4)
			 result=zhongdian(a,zhongdian(input.p[qd[input.sx][0]],input.p[qd[input.sx][1]],0.5),0.99);
		 else
			 result=zhongdian(input.p[qd[input.sx][0]],input.p[qd[input.sx][1]],0.5);
		 return result;
	 }//end of function KuaiZhongxin
	 Piece qiege(Piece p,Surface s)
	 {//用s切割p,返回p中在s负侧的部分,p全在s正侧时返回null
	 	int i,m2,k,js;
	 	Piece result;
	 	k=KuaiPanDuan(p,s);
	 	// A single vertex within 1e-5 of s makes KuaiPanDuan return 0, which forces the full cut.
	 	if(k==-1) return CopyPiece(p);
	 	if(k!=0) return null;
	 	// 开始最困难的切割方式
	 	result=new Piece();
	 	result.yc=p.yc;
	 	result.sx=0;
	 	result.ms=0;
	 	result.ds=0;
	 	result.ls=0;
	 	// These buffers are fixed upper bounds: 4× vertices, 3× edges, 3× faces. A cut must not
	 	// add more than that.
	 	result.p=new Point3d[p.ds*4];
	 	for(i=0;i<p.ds*4;i++)
	 		result.p[i]=new Point3d();
	 	result.leng=new int[p.ls*3][3];
	 	result.face=new Face[p.ms*3];
	 	for(i=0;i<p.ms*3;i++)
	 		result.face[i]=new Face();
	 	k=p.ms;
	 	int hwj[]=new int [k];
	 	for(i=0;i<k;i++)
	 		hwj[i]=0;
		for(m2=0;m2<k;m2++)
		{
			if(hwj[m2]==0)
			{
				int mnow,mfirst;
				mnow=m2;
				mfirst=mnow;
			 	js=MianPanDuan(p,s,mnow);
			 	// Faces wholly on the positive side are dropped. Crossing faces are walked ring by
			 	// ring through getnextface, and fc collects the new cap face.
			 	if(js==-1)
			 	{
			 		addface(result,getFC(p,mnow));
			 		hwj[mnow]=1;
			 	}else if(js==0)
			 	{				 		
			 		FC fc;
			 		fc=new FC();
					fc.bs=0;
					fc.c=0;
					fc.sx=s.sx;
					fc.ld=0;
					if(s.sx==1)
					{
						fc.qzhongxin=new Point3d();
						fc.qzhongxin.x=s.a;
						fc.qzhongxin.y=s.b;
						fc.qzhongxin.z=s.c;
						// A negative radius marks which side of the sphere is kept, carried in
						// fc.sx as -1.
						if(s.d<0) fc.sx=-1;
					}
					fc.duandian=new Point3d[k+20];
					fc.zhongxin=new Point3d[k+20];
					fc.msx=new int[k+20];
					for(i=0;i<k;i++)
					{
						if(hwj[mnow]==0)
						{
							addface(result,getFC(p,mnow,s,fc));
							hwj[mnow]=1;
							mnow=getnextface(p,mnow,s);
							if(mfirst==mnow||mnow==-1) break;
						}
						else hwj[mnow]=1;
					}
					addface(result,fc);
				}
			}
		}//end of for each face
	 	result=CopyPiece(result);
	 	return result;
	 }//end of function qiege
	 Piece Gouzaocube(double ld)
	 {//构造边长为ld的立方体块
		 Piece result=new Piece();
		 double x,y,z;
		 result.yc=0;
		 result.sx=0;
		 result.ms=6;
		 result.ds=8;
		 result.ls=12;
		 result.p=new Point3d[8];
		 result.leng=new int[12][3];
		 result.face=new Face[6];
		 for(int i=0;i<8;i++)
		 	result.p[i]=new Point3d();
		 for(int i=0;i<6;i++)
		 	result.face[i]=new Face();
		 // With ld=2, p0..p3 are (1,1,-1),(-1,1,-1),(-1,1,1),(1,1,1) on y=+1, and p4..p7 lie
		 // directly below them on y=-1. Edges 4..7 are the verticals.
		 x=ld/2;
		 y=x;
		 z=-x;
		 result.p[0].x=x;result.p[0].y=y;result.p[0].z=z;
		 x=-x;
		 result.p[1].x=x;result.p[1].y=y;result.p[1].z=z;
		 z=-z;
		 result.p[2].x=x;result.p[2].y=y;result.p[2].z=z;
		 x=-x;
		 result.p[3].x=x;result.p[3].y=y;result.p[3].z=z;
		 y=-y;z=-z;
		 result.p[4].x=x;result.p[4].y=y;result.p[4].z=z;
		 x=-x;
		 result.p[5].x=x;result.p[5].y=y;result.p[5].z=z;
		 z=-z;
		 result.p[6].x=x;result.p[6].y=y;result.p[6].z=z;
		 x=-x;
		 result.p[7].x=x;result.p[7].y=y;result.p[7].z=z;
		 //构造leng[x][0],[x][1]
		 result.leng[0][0]=0;result.leng[0][1]=1;result.leng[0][2]=-1;
		 result.leng[1][0]=1;result.leng[1][1]=2;result.leng[1][2]=-1;
		 result.leng[2][0]=2;result.leng[2][1]=3;result.leng[2][2]=-1;
		 result.leng[3][0]=3;result.leng[3][1]=0;result.leng[3][2]=-1;
		 result.leng[4][0]=0;result.leng[4][1]=4;result.leng[4][2]=-1;
		 result.leng[5][0]=1;result.leng[5][1]=5;result.leng[5][2]=-1;
		 result.leng[6][0]=2;result.leng[6][1]=6;result.leng[6][2]=-1;
		 result.leng[7][0]=3;result.leng[7][1]=7;result.leng[7][2]=-1;
		 result.leng[8][0]=4;result.leng[8][1]=5;result.leng[8][2]=-1;
		 result.leng[9][0]=5;result.leng[9][1]=6;result.leng[9][2]=-1;
		 result.leng[10][0]=6;result.leng[10][1]=7;result.leng[10][2]=-1;
		 result.leng[11][0]=7;result.leng[11][1]=4;result.leng[11][2]=-1;
		 //构造面的结构
		 for(int i=0;i<6;i++)
		 {
		 	result.face[i].bs=4;
		 	result.face[i].c=i+1;
		 	result.face[i].mian=i+2;
		 	result.face[i].sx=0;
		 	result.face[i].ld=1;
		 	result.face[i].edge=new int[4];
		 }
		 // Face 0 walks edges 3,2,1,0 reversed, giving vertex order 0,3,2,1.
		 result.face[0].edge[0]=-4;result.face[0].edge[1]=-3;result.face[0].edge[2]=-2;result.face[0].edge[3]=-1;
		 result.face[1].edge[0]=-12;result.face[1].edge[1]=-8;result.face[1].edge[2]=4;result.face[1].edge[3]=5;
		 result.face[2].edge[0]=10;result.face[2].edge[1]=11;result.face[2].edge[2]=12;result.face[2].edge[3]=9;
		 result.face[3].edge[0]=2;result.face[3].edge[1]=7;result.face[3].edge[2]=-10;result.face[3].edge[3]=-6;
		 result.face[4].edge[0]=8;result.face[4].edge[1]=-11;result.face[4].edge[2]=-7;result.face[4].edge[3]=3;
		 result.face[5].edge[0]=-5;result.face[5].edge[1]=1;result.face[5].edge[2]=6;result.face[5].edge[3]=-9;
		 return result;
	 }//end of function Gouzaocube
	 boolean IsZhuandong(int ks)
	 {//判定第ks块当前是否能转动,是返回true,否返回false
		int i,mf,sc;
		boolean result=true;
		for(i=0;i<5;i++)
		{
			mf=mianguanxi[ks][i];
			// Adding 11 keeps the remainder non-negative for differences down to -11. For sx 0 the
			// allowed offsets are 0,2,4,6,8, and for sx 1 they are 0,3,5,8. Other sx values never
			// block a turn.
			sc=(11+CubeTurn[mf]-bianguanxi[ks][i])%11;
			if(Cube[mf].sx==0)
			{
				if(sc!=0&&sc!=2&&sc!=4&&sc!=6&&sc!=8) result=false;if(result==false) break;
			}else
			if(Cube[mf].sx==1)
			{
				if(sc!=0&&sc!=3&&sc!=5&&sc!=8) result=false;if(result==false) break;
			}
		}
		return result;
	 }//end of function IsZhuandong
}
