package app.chart;

abstract class CompositeMatcher extends CellUtil {
    protected ViewConfig[] children;
    protected CombineStrategy strategy;
    protected int count;
    protected CellCalc context;
    protected boolean[] started;
    protected boolean[] finished;
    protected NodeView cachedResult;
    protected NodeView lastMatch;
    protected int lastIndex;

    public CompositeMatcher(ViewConfig[] children, CombineStrategy strategy, CellCalc context) {
        this.children = children;
        this.strategy = strategy;
        this.context = context;
        this.started = new boolean[children.length];
        this.finished = new boolean[children.length];
        this.count = children.length;
    }

    @Override
    public boolean isLocked() {
        return this.children[0].isLocked();
    }

    @Override
    public boolean isReady() {
        if (this.strategy.isEnabled()) {
            for (int i = 0; i < this.children.length; ++i) {
                if (!this.children[i].isReady()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public NodeView getCellAt( int row, int column ) {
        int count = 1;
        for (int i = 0; i < this.children.length; ++i) {
            final ViewConfig child = this.children[i];
            NodeView match = child.getCellAt( row, column );
            if ( count != 0 ) {
                // children yielding their fallback are skipped; at the first other value they are replayed
                if ( child.accept( match ) ) {
                    continue;
                }
                this.strategy.begin();
                if ( i > 0 ) {
                    for ( int k = 0; k < i; ++k ) {
                        if ( !this.strategy.accept( k, this.children[k].getFocus() ) ) {
                            continue;
                        }
                        return this.strategy.getResult();
                    }
                }
                count = 0;
            }
            if ( this.strategy.accept( i, match ) )
                return this.strategy.getResult();
        }
        if ( count != 0 ) {
            return getFocus();
        }
        return this.strategy.finish();
    }

    @Override
    public void bind( CellCalc sibling ) {
        if ( this.context != sibling ) {
            this.context.row = sibling.row;
            this.context.column = sibling.column;
        }
        for ( int i = 0; i < this.children.length; ++i ) {
            this.children[i].bind( this.context );
        }
        this.strategy.copyFrom( this.context );
    }

    @Override
    public void release( boolean flag ) {
        for ( int i = 0; i < this.children.length; ++i ) {
            this.children[i].release( flag );
        }
    }

    @Override
    public boolean isDirty() {
        for ( int i = 0; i < this.children.length; ++i ) {
            if ( !this.children[i].isDirty() ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean applyRange( CellCalc calc, int[] bounds ) {
        this.children[0].applyRange( calc, bounds );

        int minRow = bounds[0];
        int minCol = bounds[1];
        int maxRow = bounds[2];
        int maxCol = bounds[3];
        for ( int i = 1; i < this.children.length; ++i ) {
            this.children[i].applyRange( calc, bounds );
            if ( minRow < bounds[0] ) {
                bounds[0] = minRow;
            }
            if ( minCol < bounds[1] ) {
                bounds[1] = minCol;
            }
            if ( maxRow > bounds[2] ) {
                bounds[2] = maxRow;
            }
            if ( maxCol <= bounds[3] )
                continue;
            bounds[3] = maxCol;
        }
        return true;
    }

    @Override
    public boolean accept( NodeView node ) {
        return node == this.lastMatch;
    }

    @Override
    public int getMode() {
        return this.strategy.getType();
    }

    @Override
    public void setAnimated( boolean flag ) {
        this.strategy.setEnabled( flag );
        for ( int i = 0; i < this.children.length; ++i ) {
            this.children[i].setAnimated( flag );
        }
    }

    @Override
    public boolean removeRange( CellCalc calc, int[] bounds ) {
        this.children[0].removeRange( calc, bounds );
        int from = bounds[0];
        final int to = bounds[1];
        for ( int i = 1; i < this.children.length; ++i ) {
            this.children[i].removeRange( calc, bounds );
            if ( from < bounds[0] ) {
                bounds[0] = from;
            }
            if ( to <= bounds[1] )
                continue;
            bounds[1] = to;
        }
        return true;
    }

    @Override
    public void reset() {
        for ( int i = 0; i < this.children.length; ++i ) {
            this.children[i].reset();
            this.started[i] = true;
            this.finished[i] = true;
        }
        this.lastIndex = -1;
        this.cachedResult = null;
        this.count = this.children.length;
    }

    ViewConfig[] cloneChildren(CellCalc newContext) {
        int len = this.children.length;
        ViewConfig[] clones = new ViewConfig[len];
        for (int i = 0; i < len; i++) {
            clones[i] = children[i].withSource(newContext);
        }
        return clones;
    }

    @Override
    public NodeView getCurrent() {
        if ( this.cachedResult != null )
            return this.cachedResult;
        this.strategy.begin();
        NodeView match = null;
        int i;
        for ( i = 0; i < this.children.length; ++i ) {
            if ( this.started[i] ) {
                if ( this.strategy.accept( i, this.children[i].getCurrent() ) ) {
                    match = this.strategy.getResult();
                    break;
                }
            } else if ( this.strategy.accept( i, this.children[i].getFocus() ) ) {
                if ( this.strategy.isFinal() ) {
                    this.lastIndex = i;
                }
                match = this.strategy.getResult();
                break;
            }
        }
        // no child settled the result
        if ( i >= this.children.length ) {
            match = this.strategy.finish();
        }
        this.cachedResult = match;
        return match;
    }

    @Override
    public int getPadding() {
        return this.children[this.count].getPadding();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getAnchor() {
        return this.children[this.count].getAnchor();
    }

    @Override
    public NodeView getPrimary() {
        if ( this.lastMatch == null ) {
            this.strategy.begin();
            for ( int i = 0; i < this.children.length; ++i ) {
                final NodeView match = this.children[i].getPrimary();
                if ( match == null ) {
                    return null;
                }
                if ( this.strategy.accept( i, match ) ) {
                    this.lastMatch = this.strategy.getResult();
                    this.lastMatch.setFlag( false );
                    return this.lastMatch;
                }
            }
            this.lastMatch = this.strategy.getFallback( true );
            if ( this.lastMatch != null ) {
                this.lastMatch.setFlag( false );
            }
        }
        return this.lastMatch;
    }

    @Override
    public int getHeight() {
        return this.children[this.count].getHeight();
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public NodeView getFocus() {
        if ( this.lastMatch == null ) {
            this.strategy.begin();
            for ( int i = 0; i < this.children.length; ++i ) {
                if ( this.strategy.accept( i, this.children[i].getFocus() ) ) {
                    this.lastMatch = this.strategy.getResult();
                    this.lastMatch.setFlag( false );
                    return this.lastMatch;
                }
            }
            this.lastMatch = this.strategy.getFallback( false );
            this.lastMatch.setFlag( false );
        }
        return this.lastMatch;
    }

    @Override
    public boolean isActive() {
        return this.children[0].isActive();
    }
}
