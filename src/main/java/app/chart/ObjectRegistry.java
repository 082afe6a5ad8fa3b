package app.chart;

/**
 * Registry whose IDs are slot indexes. Freed IDs below highWater stay in freeIds and are reused
 * before a new slot is taken.
 */
class ObjectRegistry {
  /** This workbook. */
  Sheet owner;
  /** Registered objects, indexed by ID. */
  PortKey[] slots;
  /** Number of registered objects. */
  int count;
  /** One past the highest used slot. */
  int highWater;
  /** Holds available IDs after prior removals. */
  IntList freeIds;
  /** Tracks the sheet coordinate mapped to each object. */
  TicketTracker observer;

  ObjectRegistry(Sheet owner) {
    this.owner = owner;
    slots = new PortKey[16];
    freeIds = new IntList();
    count = 0;
    highWater = 0;
  }

  /**
   * Adds a store object to this workbook.
   * @param key The object.
   * @return The assigned ID.
   */
  int add(PortKey key) {
    // With no free IDs, every slot below highWater is filled, so count equals highWater and the
    // next new slot is count.
    if (freeIds.size() == 0) {
      ensureCapacity(1);
      key.id = count;
      slots[count++] = key;
      highWater = count;
    } else {
      // Reused if freed
      key.id = freeIds.pop();
      slots[key.id] = key;
      ++count;
      // Expand the mark if a slot past it was reused
      if (key.id >= highWater) {
        highWater = key.id + 1;
      }
    }

    return key.id;
  }

  /**
   * Gets a workbook object, given its unique ID.
   * @param id The ID.
   * @return The workbook object.
   */
  PortKey get(int id) {
    // Returns null for a freed slot.
    return slots[id];
  }

  /**
   * Creates the coordinates observer if missing.
   */
  void initObserver() {
    if (observer == null) {
      observer = new TicketTracker(this);
    }
  }

  /**
   * Sends a change event to all workbook objects.
   */
  void broadcast(byte event) {
    // Empty slots exist only when count differs from highWater, so otherwise the null checks are
    // skipped.
    if (count != highWater) {
      for (int i = highWater - 1; i > -1; --i) {
        if (slots[i] != null) {
          slots[i].onEvent(event);
        }
      }
    } else {
      for (int i = highWater - 1; i > -1; --i) {
        slots[i].onEvent(event);
      }
    }
  }

  /**
   * Inserts a workbook object at a specific slot.
   * @param slot The slot.
   * @param key The object at the slot.
   */
  void set(int slot, PortKey key) {
    if (slots[slot] == key) {
      return;
    }
    if (observer != null) {
      // The replaced object is flushed from the observer first. count, highWater and freeIds are
      // left unchanged.
      observer.flushBucket(slots[slot]);
    }
    key.id = slot;
    slots[slot] = key;
  }

  /**
   * Passes the formulas of each workbook object to a visitor.
   * @param visitor The cell handler.
   */
  void visit(CellVisitor visitor) {
    final Workbook2 offTarget = visitor.getCursor();
    final boolean boEmbed = offTarget != null;

    for (int i = highWater - 1; i > -1; --i) {
      PortKey key = slots[i];
      if (key == null) {
        continue;
      }

      // The cursor is moved to each key's cell before its formulas are visited.
      if (boEmbed) {
        // Position of the current key
        offTarget.row = key.row;
        offTarget.column = key.column;
      }

      if (visitor.visitKey(key, key.tokens, 0, -1)) {
        key.tokens = visitor.getResult();
      }
      if (visitor.isDone()) {
        return;
      }
      // A name formula takes precedence, and its operation formula is then not visited.
      if (key.hasNameFormula()) {
        if (visitor.visit(key.getFormulaHolder().getTokens(), 0, -1)) {
          key.getFormulaHolder().setTokens(visitor.getResult());
        }
        if (visitor.isDone()) {
          return;
        }
      } else if (key.hasOperationFormula()) {
        if (boEmbed) {
          // inOperation holds only while the operation formula is visited.
          offTarget.inOperation = true;
        }
        if (visitor.visit(key.getFormulaHolder().getTokens(), 0, -1)) {
          key.getFormulaHolder().setTokens(visitor.getResult());
        }
        if (boEmbed) {
          offTarget.inOperation = false;
        }
        if (visitor.isDone()) {
          return;
        }
      }
    }
  }

  /**
   * Recalculates outdated objects and reports changed ones to the observer.
   */
  void update(CellCalc context) {
    for (int i = highWater - 1; i > -1; --i) {
      PortKey key = slots[i];
      if (key == null) {
        continue;
      }
      if (key.getKind() != 0) {
        if (!key.isUpToDate()) {
          key.recalculate(context);
        }

        if (key.hasChanged()) {
          key.onEvent((byte) 0);

          // initObserver must have been called before any key reports a change here.
          observer.trackTicket(key.row, key.column);
        }
      }
    }
  }

  /**
   * Drops all registered objects.
   */
  void reset() {
    slots = new PortKey[16];
    freeIds = new IntList();
    observer = null;
    count = 0;
    highWater = 0;

    // The owner's cache is cleared too; initObserver creates a new observer when one is needed.
    owner.getCache().clear();
  }

  /**
   * Removes the object at a slot and frees its ID.
   */
  void remove(int index) {
    if (observer != null) {
      observer.flushBucket(slots[index]);
    }
    slots[index] = null;
    --count;
    // Removed the last used slot
    if (highWater == index + 1) {
      --highWater;
      int prev = index - 1;
      if (prev > -1 && slots[prev] == null) {
        // Pops up until the last non-null index
        do {
          // Linear search for the freed ID
          for (int i = freeIds.size() - 1; i > -1; --i) {
            if (freeIds.get(i) == prev) {
              freeIds.removeAt(i, 1);
              break;
            }
          }
          --highWater;
          --prev;
        } while (prev >= 0 && slots[prev] == null);
      }
    } else {
      // A removal below the top leaves an empty slot whose ID add reuses.
      freeIds.add(index);
    }
  }

  void ensureCapacity(int increment) {
    int creq = count + increment;
    if (creq > slots.length) {
      // Capacity doubles, or grows to the exact requirement if that is larger: 16 full slots plus
      // 1 gives 32.
      int cx = slots.length << 1;
      if (cx < creq) {
        cx = creq;
      }
      PortKey[] keynew = new PortKey[cx];
      System.arraycopy(slots, 0, keynew, 0, slots.length);
      slots = keynew;
    }
  }
}
