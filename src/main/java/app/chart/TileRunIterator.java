package app.chart;

class TileRunIterator extends AnchoredElement
{

    private NodeView[] tiles;
    private int cols, rows;
    private boolean vertical, singleCell;
    private int fixed, offset;
    private int first, last;
    private boolean scanned, done;
    private int cursor;
    private NodeView current;

    TileRunIterator ( TileRunIterator src )
    { 
        super(src.kind,src.anchor,src.offsetX,src.offsetY,src.flipped,src.locked);
        tiles = src.tiles; 
        cols = src.cols; rows = src.rows;
        vertical = src.vertical; singleCell = src.singleCell; fixed = src.fixed; offset = src.offset; 
        first = src.first; last = src.last;
        scanned = src.scanned; done = src.done; cursor = src.cursor; 
        current = src.current;
    }

    public TileRunIterator ( NodeView[] d, boolean vertical, int start, int cols, int fixed, int rows, int kind, NodeView a, int ox, int oy, boolean inv, boolean bgnd )
    { super(kind,a,ox,oy,inv,bgnd); tiles = d; this.vertical = vertical;
      this.cols=cols; this.rows=rows; this.singleCell = (cols<2) && (rows<2); 
      offset=start; this.fixed=fixed; computeRange(); 
    }

    // Determines the visible index range [first,last] of tiles; a single candidate is checked at once.
    private void computeRange()
    { cursor = offset-1; scanned = done = false;
      if ( fixed<0 || fixed>=rows ||offset>=cols || offset<=-cols ) { scanned=true; markDone(); return; }
      
      if ( singleCell || offset==tiles.length-1 ) cursor = offset;
      else if ( offset+cols==1 ) cursor = 0;
        
      if ( cursor < offset )  
      { first = Math.max(0,offset); 
        last = Math.min(tiles.length,offset+cols)-1;
      }
      else 
      { scanned=true;
        current = tiles[cursor];
        if ( CellUtil.matches(current,anchor) ) markDone();
        else first = last = cursor;
      } 
    }

    // Narrows [first,last] by skipping tiles equal to the anchor at both ends.
    private void trimRange()
        { scanned = true;
          while ( CellUtil.matches(tiles[first],anchor) )
          { if ( ++first>last ) { markDone(); return; }
          }
          if ( first<last )
          { while ( CellUtil.matches(tiles[last],anchor) ) 
            { last--; 
              if ( first==last ) 
              { current = tiles[first];
                if ( CellUtil.matches(current,anchor) ) markDone(); 
                break;
              }
            }
          }
        }

    private void markDone()
    { done = true; first = last = -1; 
    }

    @Override
    public NodeView getCellAt ( int row, int col )
    { if ( singleCell ) return current;
      if ( done ) return anchor;
      if ( vertical )
      { if ( col==fixed ) 
        { int i = row+offset; 
          if ( i>=first && i<=last ) return tiles[i];
        }
      } 
      else
      { if ( row==fixed ) 
        { int i = col+offset; 
          if ( i>=first && i<=last ) return tiles[i];
        }
      } 
      return anchor; 
    }

    @Override
    public void bind ( CellCalc cx )
    { if ( flipped || locked )
      { if ( vertical )
        { if ( locked ) 
          { if ( cx.column!=offsetY )
            { fixed -= (cx.column-offsetY); 
              offsetY = cx.column; 
            }
          } 
          if ( flipped ) 
          { if ( cx.row!=offsetX )
            { offset += (cx.row-offsetX);
              offsetX = cx.row;
            }   
          }   
        }
        else
        { if ( flipped ) 
          { if ( cx.row!=offsetX )
            { fixed -= (cx.row-offsetX);
              offsetX = cx.row;
            }   
          }   
          if ( locked )
          { if ( cx.column!=offsetY )
            { offset += (cx.column-offsetY);
              offsetY = cx.column;
            }   
          }   
        }  
        computeRange();
      }
    } 

    @Override
    public boolean hasIndex ( int i ) 
    { if ( !singleCell && !done )
      { int d = vertical ? rows : cols, x = i%d, y = i/d;
        return containsPoint(y,x);
      }  
      else return false;
    }

    @Override
    public boolean applyRange ( CellCalc cx, int[] ltrb )
    { if ( vertical )
      { if ( locked )
        { ltrb[1] = Math.max(0,fixed-cx.calcMode.lastColumn+offsetY); ltrb[3] = Math.min(cx.calcMode.getColumnCount()+rows-1,fixed-cx.calcMode.firstColumn+offsetY); 
          if ( ltrb[1]>ltrb[3] ) return false;
        } 
        else 
        { if ( fixed<0 || fixed>=rows ) return false;
          ltrb[1] = ltrb[3] = fixed;
        }   
        if ( !flipped )
        { if ( !scanned ) trimRange();
          if ( done ) return false;
          ltrb[0] = first-offset; ltrb[2] = last-offset; 
          return true;
        }
        else
        { int hstart = Math.max(0,offset+cx.calcMode.firstRow-offsetX), hstop = Math.min(tiles.length,offset+cx.calcMode.lastRow-offsetX+cols);
          if ( hstart>=hstop ) return false;
          while ( CellUtil.matches(tiles[hstart],anchor) )
          { if ( ++hstart == hstop ) 
            { if ( !scanned ) { scanned = true; markDone(); }
              return false;
            }
          }
          ltrb[0] = hstart-offset;
          hstop--; 
          if ( hstart<hstop ) 
            do { if ( !CellUtil.matches(tiles[hstop],anchor) ) { ltrb[2] = hstop-offset; return true; }
            } while ( --hstop != hstart );
          ltrb[2] = ltrb[0];
          return true;
        }  
      } 
      else
      { if ( flipped ) 
        { ltrb[0] = Math.max(0,fixed-cx.calcMode.lastRow+offsetX); ltrb[2] = Math.min(cx.calcMode.getRowCount()+rows-1,fixed-cx.calcMode.firstRow+offsetX); 
          if ( ltrb[0]>ltrb[2] ) return false;
        } 
        else 
        { if ( fixed<0 || fixed>=rows ) return false;
          ltrb[0] = ltrb[2] = fixed;
        }   
        if ( !locked )
        { if ( !scanned ) trimRange();
          if ( done ) return false;
          ltrb[1] = first-offset; ltrb[3] = last-offset; 
          return true;
        }
        else
        { int vstart = Math.max(0,offset+cx.calcMode.firstColumn-offsetY), vstop = Math.min(tiles.length,offset+cx.calcMode.lastColumn-offsetY+cols);
          if ( vstart>=vstop ) return false;
          while ( CellUtil.matches(tiles[vstart],anchor) )
          { if ( ++vstart == vstop ) 
            { if ( !scanned ) { scanned = true; markDone(); }
              return false;
            }
          }
          ltrb[1] = vstart-offset;
          vstop--; 
          if ( vstart<vstop ) 
            do { if ( !CellUtil.matches(tiles[vstop],anchor) ) { ltrb[3] = vstop-offset; return true; }
            } while ( --vstop != vstart );
          ltrb[3] = ltrb[1];
          return true;
        }
      }  
    } 

    @Override
    public boolean accept ( NodeView n )
    { return CellUtil.matches(n,singleCell ? current : anchor);
    }

    @Override
    public ViewConfig withIndex ( int x )
    { if ( vertical )
      { int i = x+offset; 
        if ( rows>1 ) 
        { if ( i<first || i>last ) return new FixedSizeMatrix(anchor,kind,1,rows);
          else if ( CellUtil.matches(tiles[i],anchor) ) return new FixedSizeMatrix(anchor,kind,1,rows);
          else return new StripIterator(tiles[i],anchor,kind,1,rows,0,fixed,-1,-1,flipped,locked);
        }
        else
        { NodeView n = (i<first||i>last)?anchor:tiles[i]; 
          return new ConstantIterator(n,kind);
        }  
      } 
      else
      { if ( x==fixed || rows==1 ) return this;
        else return new FixedSizeMatrix(anchor,kind,1,cols);
      }  
    }   

    @Override
    public ViewConfig withSource ( CellCalc cx )
    { return new TileRunIterator(this);
    }

    @Override
    public boolean containsPoint ( int row, int col )
    { if ( singleCell || done ) return false;
      else if ( vertical )
      { int i = (col>fixed?row+1:row)+offset;
        if ( i>first )
        { if ( i==cursor && cursor<=last ) return true;
          else cursor = i-1;
        }
        else if ( scanned ) { cursor=first; current = tiles[first]; return true; }
        else cursor=first-1;
      }   
      else
      { if ( row>fixed ) { cursor=last; return false; } 
        else if ( row<fixed ) 
        { if ( scanned ) { cursor=first; current = tiles[first]; return true; }
          else cursor=first-1;
        }  
        else
        { int i = col+offset;
          if ( i>first )
          { if ( i==cursor && cursor<=last ) return true;
            else cursor = i-1;
          }
          else if ( scanned ) { cursor=first; current = tiles[first]; return true; }
          else cursor=first-1;
        }    
      }  
      return isVisible();
    }

    @Override
    public boolean removeRange ( CellCalc cx, int[] i1i2 )
    { int[] ltrb = new int[4];
      if ( applyRange(cx,ltrb) )
      { int d = vertical?rows:cols;
        if ( locked ) d += cx.calcMode.getColumnCount()-1;
        i1i2[0] = ltrb[0]*d+ltrb[1]; i1i2[1] = ltrb[2]*d+ltrb[3]; return true; 
      }  
      else return false;
    }

    @Override
    public int getOffset ()
    { return vertical ? cols : rows;
    }

    @Override
    public ViewConfig withOffset ( int x )
    { if ( vertical ) 
      { if ( x==fixed || rows==1 ) return this;
        else return new FixedSizeMatrix(anchor,kind,1,cols);
      }    
      else
      { int i = x+offset; 
        if ( rows>1 ) 
        { if ( i<first || i>last ) return new FixedSizeMatrix(anchor,kind,1,rows);
          else if ( CellUtil.matches(tiles[i],anchor) ) return new FixedSizeMatrix(anchor,kind,1,rows);
          else return new StripIterator(tiles[i],anchor,kind,rows,1,fixed,0,-1,-1,flipped,locked);
        }
        else
        { NodeView n = (i<first||i>last)?anchor:tiles[i]; 
          return new ConstantIterator(n,kind);
        }  
      }     
    }   

    @Override
    public int getSpan ()
    { return vertical ? rows : cols;
    }

    @Override
    public void reset()
    { if ( !singleCell && !done ) cursor = first-1;
    }

    @Override
    public int getDepth()
    { return singleCell ? 1 : cols==1 ? rows : rows==1 ? cols : cols*rows;
    }

    @Override
    public boolean isVisible()
    { if ( singleCell || done || ++cursor>last ) return false;
      current = tiles[cursor];
      if ( !CellUtil.matches(current,anchor) ) return true;
      do { if ( ++cursor>last ) return false; 
           current = tiles[cursor];
      } while ( CellUtil.matches(current,anchor) );
      return true;
    }  
    @Override
    public NodeView getCurrent ( )
    { if ( current.getDepth()==11 ) 
      { Box b = (Box)current; 
        if ( b.getContent().getState()==2 )
        { current = (NodeView) b.getContent().result;
          tiles[cursor] = current;
        } 
      }  
      return current;
    }
  
    @Override
    public int getHeight()
    { return vertical ? fixed : cursor-offset;
    }
    @Override
    public boolean isEnabled()
    { return singleCell;
    }
    @Override
    public int getAnchor()
    { return vertical ? (cursor-offset)*rows+fixed : fixed*cols+cursor-offset;
    }
    @Override
    public boolean isDirty()
    { return scanned;
    }
    @Override
    public int getPadding()
    { return vertical ? cursor-offset : fixed;
    }
    @Override
    public int getMargin()
    { if ( !scanned ) trimRange();
      return done ? -1 : vertical ? fixed : first-offset;
    }
    @Override
    public boolean isPinned()
    { return singleCell || (vertical?cols<2:rows<2);
    }
    @Override
    public boolean isSelected()
    { return singleCell || (vertical?rows<2:cols<2);
    }
    @Override
    public int getRadius()
    { if ( !scanned ) trimRange();
      return done ? -1 : vertical ? last-offset : fixed;
    }
    @Override
    public int getStride()
    { if ( !scanned ) trimRange();
      return done ? -1 : vertical ? fixed : last-offset;
    }
    @Override
    public int getTotal()
    {  if ( !scanned ) trimRange();
      return done ? -1 : vertical ? first-offset : fixed;
    }

}
