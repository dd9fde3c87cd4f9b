import java.applet.Applet;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class BMDwj24Play extends Applet implements Runnable,MouseListener,MouseMotionListener, KeyListener,ItemListener 
{
	
			  private double zz0,zz1;
	private Point3d[] Mxz= new Point3d[32];
	private Piece[] Cube= new Piece[140];
	private int [] CubeTurn=new int[24];
	private int[] CubeX=new int[140];
	private Piece jikuai;	//基础积块，切割后得到整体块
	private Piece[] Gouzaokuai=new Piece[7];	//拼块的原始位置，复制积块时作为起始位置
	private Piece zhengtikuai;
	private int peisezhi=0;
	private int order;
	private String Mtext;
	
	/**
	 * Code positions 0–5 go to even slots 0–10, and positions 6–10 go to odd slots 1–9.
	 */
	private int [] mianweizhi={0,2,4,6,8,10,1,3,5,7,9};
	//随机生成24块的编码字符串
	String sjbianma()
	{ int [][] shu=new int[30][11];
		int [] bianma=new int[24];
		int [] xhao=new int[24];
		int [] ma=new int[11];
		int [] SX=new int[24];
		int i,j,k,m,n,p,q,p1;
		String s;
		for(i=0;i<24;i++)for(j=0;j<11;j++)shu[i][j]=2;
		for(i=24;i<30;i++)for(j=0;j<11;j++)shu[i][j]=0;
		// With order 11 only the first 11 codes (a–k) are candidates. Otherwise all 22 are.
		for(i=0;i<24;i++) { n=0;m=22;if(order==11)m=11;
			for(j=0;j<m;j++) { for(k=0;k<11;k++) ma[k]=(int)bianmacanshu[j].charAt(k)-48;
								// A code is allowed only if every position it sets is still
								// undecided (2). 1 means chosen, 0 means blocked.
								p=0;for(k=0;k<11;k++)if(ma[k]==1&&shu[i][k]<2)p=p+1;
								if(p==0){xhao[n]=j;n=n+1;}
							}
			// With one or no candidate, code 0 is used.
			p=(int)Math.floor(Math.random()*200);if(n>1)p1=xhao[p%n];else p1=0;
			bianma[i]=p1;
			for(k=0;k<11;k++)ma[k]=(int)bianmacanshu[p1].charAt(k)-48;
			for(k=0;k<11;k++)if(ma[k]==1) {shu[i][k]=1;
											q=mianweizhi[k];
											p=PiceLunHuan[i][q]-24;
											// Choosing a position blocks the matching entry of
											// every other piece that shares the same surrounding
											// piece.
											for(j=0;j<picemian[p][0];j++) { if(picemian[p][j*2+1]!=i)
																		  shu[picemian[p][j*2+1]][picemian[p][j*2+2]]=0;
																		}
											}
		}
		for(i=0;i<24;i++)for(j=0;j<11;j++)if(shu[i][j]==2)shu[i][j]=0;
		

		for(i=0;i<24;i++)SX[i]=0;
		n=1;
		while(n==1) { k=1;
					  while(k==1){k=0;
								// Rows with no chosen neighbour entry are cleared and marked. The
								// scan restarts after each change until nothing changes.
								for(i=0;i<24;i++) { if(SX[i]==0){	p=0;
																	for(j=0;j<5;j++)
																{ if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+1]]==1)p=p+1;
																  if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+2]]==1)p=p+1;
																  if(shu[mianguanxiq[i][j*4]][mianguanxiq[i][j*4+3]]==1)p=p+1;
																}
																if(p==0) {for(j=0;j<11;j++)shu[i][j]=0;
																		  SX[i]=1;k=1;break;
																		  }
															}
															
												}															
								
								}
					n=0;p=0;for(i=0;i<24;i++) { if(SX[i]==0){xhao[p]=i;p=p+1;}
											  }
					// A random unmarked piece picks its first neighbour that still has a chosen
					// entry. That neighbour is reset to code 0 and the cleanup repeats.
					if(p>0) {p1=(int)Math.floor(Math.random()*200);if(p>1)p1=xhao[p1%p];else p1=xhao[0];
					         p=-1;
							 for(j=0;j<5;j++)
								{ 
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+1]]==1) {p=mianguanxiq[p1][j*4];break;}
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+2]]==1) {p=mianguanxiq[p1][j*4];break;}
									if(shu[mianguanxiq[p1][j*4]][mianguanxiq[p1][j*4+3]]==1) {p=mianguanxiq[p1][j*4];break;}
								}
							if(p>=0) {bianma[p]=0;for(k=0;k<11;k++)shu[p][k]=0;SX[p]=1;n=1;}	
							}
					
					}
		// Codes 0–21 map to letters 'a'–'v'. MakeCube reads them back as charAt−97.
		s="";for(j=0;j<24;j++)s=s+"abcdefghijklmnopqrstuv".charAt(bianma[j]);
		return(s);
	}
	
	
	void MakeCube(String s)
	{ int i,j,k,r,l,e,m,p;
		int [] WZ=new int[3];
		int [] BZ=new int[116];
		
		Surface qg=new Surface();
		int [][] shu=new int[30][11];
		for(i=0;i<24;i++) { j=(int)s.charAt(i)-97;
							for(k=0;k<11;k++)shu[i][k]=(int)bianmacanshu[j].charAt(k)-48;
							}
		for(i=24;i<30;i++)for(j=0;j<11;j++)shu[i][j]=0;
		// s must hold at least 24 letters in 'a'–'v'. Letters a–k use template 0, and l–v use
		// template 1 with j−11. Each step of j turns by 360/11 ≈ 32.727°, so j=3 turns 98.18°.
		for(i=0;i<24;i++) { j=(int)s.charAt(i)-97;if(j<11)  {
				Cube[i]=CopyPiece(Gouzaokuai[0]);
				MTurn(0,32.72727272727273*j);
				zhuandong(Cube[i]);
				CubeTurn[i]=j;
				Cube[i].face[0].c=peise[peisezhi][i+1];
				Cube[i].face[0].mian=i+1;
				Cube[i].sx=0;		
			}else { Cube[i]=CopyPiece(Gouzaokuai[1]);
					j=j-11;						
					MTurn(0,32.72727272727273*j);
					zhuandong(Cube[i]);
					Cube[i].face[5].c=peise[peisezhi][i+1];
					Cube[i].face[5].mian=i+1;
					Cube[i].sx=1;
					CubeTurn[i]=j;
					
				}		
			if(zddata[i][0]>0){ MTurn(30,zddata[i][0]*90);zhuandong(Cube[i]);}
			if(zddata[i][1]>0){MTurn(31,zddata[i][1]*90);zhuandong(Cube[i]);}
			if(zddata[i][2]>0){ MTurn(30,zddata[i][2]*90);zhuandong(Cube[i]);}
			}
		
		// Pivot for the ±120° turns of template 5 below. 180*2/3 is integer 120.
		Mxz[24].x=Gouzaokuai[5].p[1].x;Mxz[24].y=Gouzaokuai[5].p[1].y;Mxz[24].z=Gouzaokuai[5].p[1].z;
		Mxz[25]=zhongdian(Gouzaokuai[4].p[3],Gouzaokuai[4].p[5],0.5);
		for(i=0;i<116;i++)BZ[i]=0;
		for(i=0;i<24;i++) for(j=0;j<11;j++) { p=PiceLunHuan[i][j]-24;
												//构造周边块
											 if(BZ[p]==0) { BZ[p]=1;
															r=picemian[p][0];m=0;
															for(k=0;k<r;k++) { l=picemian[p][2*k+1];e=picemian[p][2*k+2];
																			   // m packs the shu bits in picemian order, first
																			   // entry highest. Only m = 0, 1, 2, 4 (three sides)
																			   // or 0, 1, 2 (two sides) build a piece. Otherwise
																			   // Cube[p+24] keeps its earlier value.
																			   m=m*2+shu[l][e];
																			   WZ[k]=l+1;
															}
															
															if(r==3) { 
																		if(m==0) { Cube[p+24]=CopyPiece(Gouzaokuai[2]);
										
																				   Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																				   Cube[p+24].face[0].mian=WZ[0];
																				   
																				   Cube[p+24].face[5].c=peise[peisezhi][WZ[1]];
																				   Cube[p+24].face[5].mian=WZ[1];
																				   Cube[p+24].face[6].c=peise[peisezhi][WZ[2]];
																				   Cube[p+24].face[6].mian=WZ[2];
																																	   
																				 }else if(m==1) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);
																								  MTurn(24,-180*2/3);zhuandong(Cube[p+24]);
																							
																								  Cube[p+24].face[0].c=peise[peisezhi][WZ[1]];
																								  Cube[p+24].face[0].mian=WZ[1];																																	    Cube[p+24].face[6].c=peise[peisezhi][WZ[2]];
																				   												Cube[p+24].face[6].mian=WZ[2];
																				   												Cube[p+24].face[7].c=peise[peisezhi][WZ[0]];
																				   												Cube[p+24].face[7].mian=WZ[0];
																								}else if(m==2) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);
																												 MTurn(24,180*2/3);zhuandong(Cube[p+24]);
													
																								                 Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																												 Cube[p+24].face[0].mian=WZ[0];																														
																				   												 Cube[p+24].face[6].c=peise[peisezhi][WZ[1]];
																				   												 Cube[p+24].face[6].mian=WZ[1];
																				   												 Cube[p+24].face[7].c=peise[peisezhi][WZ[2]];
																				   												 Cube[p+24].face[7].mian=WZ[2];
																								}else if(m==4) { Cube[p+24]=CopyPiece(Gouzaokuai[5]);	
																												 
																								                 Cube[p+24].face[0].c=peise[peisezhi][WZ[2]];
																												 Cube[p+24].face[0].mian=WZ[2];
																				   												 Cube[p+24].face[6].c=peise[peisezhi][WZ[0]];
																				   												 Cube[p+24].face[6].mian=WZ[0];
																				   												 Cube[p+24].face[7].c=peise[peisezhi][WZ[1]];
																				   												 Cube[p+24].face[7].mian=WZ[1];
																								} 
															}
															else if(r==2) { if(m==0) { Cube[p+24]=CopyPiece(Gouzaokuai[3]);
													
																				   Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																				   Cube[p+24].face[0].mian=WZ[0];											 
																				   Cube[p+24].face[1].c=peise[peisezhi][WZ[1]];
																				   Cube[p+24].face[1].mian=WZ[1];				   																												
																				 }else if(m==1) { Cube[p+24]=CopyPiece(Gouzaokuai[4]);
																								 
																							      MTurn(25,180);zhuandong(Cube[p+24]);
																				
																					              Cube[p+24].face[0].c=peise[peisezhi][WZ[0]];
																					              Cube[p+24].face[0].mian=WZ[0];					   						
																				   				  Cube[p+24].face[1].c=peise[peisezhi][WZ[1]];
																				   				  Cube[p+24].face[1].mian=WZ[1];				   											
																								}else if(m==2) { Cube[p+24]=CopyPiece(Gouzaokuai[4]);
																						
																												 Cube[p+24].face[0].c=peise[peisezhi][WZ[1]];
																												 Cube[p+24].face[0].mian=WZ[1];										 
																												 Cube[p+24].face[1].c=peise[peisezhi][WZ[0]];
																												 Cube[p+24].face[1].mian=WZ[0];											
																								}																						    
																}
															MTurn(0,(10-j)*32.59);
															if(Cube[p+24]!=null) {
																zhuandong(Cube[p+24]);
																if(zddata[i][0]>0){ MTurn(30,zddata[i][0]*90);zhuandong(Cube[p+24]);}
																if(zddata[i][1]>0){MTurn(31,zddata[i][1]*90);zhuandong(Cube[p+24]);}
																if(zddata[i][2]>0){ MTurn(30,zddata[i][2]*90);zhuandong(Cube[p+24]);}
															}else Mtext=Mtext+"第 "+p+"块没有构造"+"\n";
												}
											}
		// This is reset after the pieces are built, so the per-piece points are taken relative to
		// the origin.
		Mxz[24].x=0;Mxz[24].y=0;Mxz[24].z=0;
		// Must read Mxz[0] before the loop below overwrites Mxz[0..23].
		Mxz[26]=zhongdian(Mxz[24],Mxz[0],0.7);
		for(i=0;i<24;i++) { 
			               MTurn(30,zddata[i][0]*90);
						   Mxz[i]=DianZhuanDong(Mxz[26]);
                           if(zddata[i][1]>0) {MTurn(31,zddata[i][1]*90);
												Mxz[i]=DianZhuanDong(Mxz[i]);
												}
						   if(zddata[i][2]>0) { MTurn(30,zddata[i][2]*90);
												Mxz[i]=DianZhuanDong(Mxz[i]);
												}		
		}
		zhengtikuai=CopyPiece(jikuai);
	
		MTurn(30,180);Mxz[26]=DianZhuanDong(Mxz[31]);
		MTurn(31,90);Mxz[27]=DianZhuanDong(Mxz[30]);
		// Each call repeats the last MTurn(31,90), so 27, 28 and 29 are successive quarter turns.
		Mxz[28]=DianZhuanDong(Mxz[27]);Mxz[29]=DianZhuanDong(Mxz[28]);
		for(i=26;i<32;i++) { 
							   // Six planes at offset 1.05 cut a fresh copy of jikuai.
							   qg.a=Mxz[i].x;qg.b=Mxz[i].y;qg.c=Mxz[i].z;qg.d=1.05;
							   zhengtikuai=qiege(zhengtikuai,qg);
		}	  	
		
		// Resets the lookup to identity. Chongzhuangkuai indexes Cube through CubeX.
		for(i=0;i<140;i++)CubeX[i]=i;
	}
	
	
	void Chongzhuangkuai(int bh )
	{ int i,j,k,i1;
		Piece  kuai;
		for(j=0;j<11;j++){
			i=CubeX[PiceLunHuan[bh][j]];
			i1=Cube[i].sx-1;
			kuai=CopyPiece(Cube[i]);
			// Copies template coordinates into all points except the last. kuai keeps the old
			// position for the orientation check.
			for(k=0;k<Cube[i].ds-1;k++) { Cube[i].p[k].x=Gouzaokuai[i1].p[k].x; 
							  Cube[i].p[k].y=Gouzaokuai[i1].p[k].y; 
							  Cube[i].p[k].z=Gouzaokuai[i1].p[k].z; 
							  }
			MTurn(3,(10-j)*32.59);
			 zhuandong(Cube[i]);
			 if(zddata[bh][0]>0){ MTurn(30,zddata[bh][0]*90);zhuandong(Cube[i]);}
			 if(zddata[bh][1]>0){MTurn(31,zddata[bh][1]*90);zhuandong(Cube[i]);}
			 if(zddata[bh][2]>0){ MTurn(30,zddata[bh][2]*90);zhuandong(Cube[i]);}
			 if(kuai.sx==3) {   Mxz[24].x=Cube[i].p[1].x;Mxz[24].y=Cube[i].p[1].y;Mxz[24].z=Cube[i].p[1].z;
								MTurn(24,180*2/3);
								// Up to three 120° turns are tried until the reference point is
								// back within 0.03 of its old place.
								for(k=0;k<3;k++) {if(distance(kuai.p[0],Cube[i].p[0])<0.03)break;
													zhuandong(Cube[i]);
											 }
			}else if(kuai.sx==5) {   Mxz[24]=zhongdian(Cube[i].p[0],Cube[i].p[1],0.5);
									Mxz[24]=zhongdian(Mxz[24],Cube[i].p[7],0.33333333333);
								MTurn(24,180*2/3);
								for(k=0;k<3;k++) {if(distance(kuai.p[7],Cube[i].p[7])<0.03)break;
													zhuandong(Cube[i]);
											 }
							}else if(kuai.sx==4) {  	Mxz[24]=zhongdian(Cube[i].p[3],Cube[i].p[5],0.5);
								                        MTurn(24,180);
												  // A single 180° turn is applied if the reference
												  // point has moved.
												  if(distance(kuai.p[1],Cube[i].p[1])>0.03)zhuandong(Cube[i]);			                       
								  }else if(kuai.sx==6) {  	Mxz[24]=zhongdian(Cube[i].p[0],Cube[i].p[15],0.5);																	
								                        MTurn(24,180);
												  if(distance(kuai.p[2],Cube[i].p[2])>0.03)zhuandong(Cube[i]);			                       
								  }
							
	}
		
	}
	Point3d zhongdian(Point3d p1,Point3d p2,double d)
	{
		Point3d p=new Point3d();
		// d=0.5 gives the midpoint, and d>1 extrapolates past p2.
		p.x=p1.x+(p2.x-p1.x)*d;
		p.y=p1.y+(p2.y-p1.y)*d;
		p.z=p1.z+(p2.z-p1.z)*d;
		return(p);
	}
	
	Point3d kongzhidian(Point3d p0,Point3d p1,Point3d p2)
	{
		Point3d p;
		double d,d2,d3,t;
		Point3d p11;
		p=zhongdian(p1,p2,0.5);
		d=(p1.x-p0.x)*(p1.x-p0.x)+(p1.y-p0.y)*(p1.y-p0.y)+(p1.z-p0.z)*(p1.z-p0.z);
		d2=(p.x-p0.x)*(p.x-p0.x)+(p.y-p0.y)*(p.y-p0.y)+(p.z-p0.z)*(p.z-p0.z);

		// p11 lies on the ray from p0 through the chord midpoint, at distance R²/|p0p| = R/cos θ,
		// where the tangent lines at p1 and p2 meet. With a degenerate arc (zero radius, or
		// midpoint not inside the circle) the plain chord midpoint is returned.
		if(d>0.1e-9&&d2>0.1e-9&&d2<d){p11=zhongdian(p0,p,d/d2);
									 d=Math.sqrt(d);
									 d3=Math.acos(Math.sqrt(d2)/d);
									 // t = tan(2θ/3)/tan(θ), with θ the half-angle of the arc seen
									 // from p0. For θ = 60° this gives about 0.839/1.732 = 0.484
									 // of the way from p1 to p11.
									 t=Math.tan(d3*2/3)/Math.tan(d3);
									 p=zhongdian(p1,p11,t);
									
									}									
		
		return(p);
	}
	
	Point3d huzhongdian(Point3d p0,Point3d p1,Point3d p2)
	{
		Point3d p;
		double d,d2;
		p=zhongdian(p1,p2,0.5);
		d=(p1.x-p0.x)*(p1.x-p0.x)+(p1.y-p0.y)*(p1.y-p0.y)+(p1.z-p0.z)*(p1.z-p0.z);

		if(d>1e-9) {d2=(p.x-p0.x)*(p.x-p0.x)+(p.y-p0.y)*(p.y-p0.y)+(p.z-p0.z)*(p.z-p0.z);
					 // Scales the chord midpoint out to radius √d from p0, giving the arc
					 // midpoint. Example: p0 at the origin, p1=(1,0,0), p2=(0,1,0) gives
					 // (0.5,0.5,0) scaled by 1/0.707, that is (0.707,0.707,0).
					 p=zhongdian(p0,p,Math.sqrt(d)/Math.sqrt(d2));														
					}			
		return(p);
	}
	
	Point3d hulingjiedian(Point3d p0,Point3d p0r,Point3d p1,Point3d p2)
	{
		Point3d p=new Point3d(),p1i=new Point3d(),p2i=new Point3d();
		int i;
		double d1,d2;
		// Bisection needs p1 and p2 on opposite sides (signs) of xianshizhi. p1i keeps the
		// negative end and p2i the positive end. Without a sign change the arc midpoint is
		// returned.
		if(xianshizhi(p1,p0)<0&&xianshizhi(p2,p0)>0) {p1i.x=p1.x;p1i.y=p1.y;p1i.z=p1.z;p2i.x=p2.x;p2i.y=p2.y;p2i.z=p2.z;}
		else if(xianshizhi(p1,p0)>0&&xianshizhi(p2,p0)<0){p1i.x=p2.x;p1i.y=p2.y;p1i.z=p2.z;p2i.x=p1.x;p2i.y=p1.y;p2i.z=p1.z;}
		else return(huzhongdian(p0r,p1,p2));
		d1=1;
		// At most 30 halvings, or fewer once |value| < 0.000005. An exact zero moves neither end
		// and stops at once.
		for(i=0;i<30;i++) { p=huzhongdian(p0r,p1i,p2i);d2=xianshizhi(p,p0);
							if(d2<0)p1i=p;else if(d2>0)p2i=p;
							d2=Math.abs(d2);
							if(d2<0.000005)break;
							
						  }
		return(p);
	}
	
	
	double xianshizhi(Point3d p0,Point3d p1)
	{
		double dd,da,db,dc;
		Point3d p0r=new Point3d(),p1r=new Point3d(),po=new Point3d();
		dbh3(p0r,p0);
		dbh3(p1r,p1);
		po.x=0;po.y=0;po.z=-(zz0+zz1);
		da=distance(p0r,p1r);db=distance(p0r,po);dc=distance(p1r,po);
		// Law of cosines: the result is the cosine of the angle at p0r between p1r and po. It is 0
		// when that angle is 90°.
		dd=(da*da+db*db-dc*dc)/2;dd=dd/(da*db);
		return(dd);
	}
	
	
}
