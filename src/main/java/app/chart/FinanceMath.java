/*
 * Static financial calculations for spreadsheet-style functions: loan and annuity payments, values
 * and periods, depreciation schedules, bond prices, yields, durations and accrued interest, plus
 * the day-count helpers they need. Results are plain doubles or NodeView values, where NumberValue
 * carries a result and ErrorValue.NUM or DIV_ZERO reports bad input. Date methods share an integer
 * basis code 0–4 that picks a day-count convention through dayCountFraction, basisDenominator,
 * daysInBasis and yearBasisDays. Coupon schedules are built by stepping whole months back from
 * maturity with addPeriods inside nextCouponDate and prevPeriodDate. payment is the base of
 * futureBalance, cumulativeInterest, interestSum and interestRange; there are no fields, so calls
 * need no order.
 */
package app.chart;

import app.chart.calc.dates.DateCompare;
import app.chart.common.util.MathUtil;

/**
 * Holds only static members and no fields, so every calculation works from its arguments alone.
 */
abstract class FinanceMath {
   /**
    * Negative exponents become the reciprocal of the positive power. Whole exponents use intPower
    * and fractional ones use Math.pow. For example, power(2, -3) = 1 / intPower(2, 3) = 1/8.
    */
   private static double power(double base, double exp) {
      if (exp < 0.0D) {
         return 1.0D / power(base, -exp);
      } else {
         int intExp = (int)exp;
         return exp != (double)intExp ? Math.pow(base, exp) : intPower(base, intExp);
      }
   }

   /**
    * Recursive cap with one call per step: target counts up by 1 until it passes remaining. At
    * each step principal is cut down to portion, and portion shrinks by principal, floored at 0.
    * Example with (1, 10, 25, 3): step 1 leaves portion 15 and step 2 leaves 5. Step 3 caps
    * principal to 5 and leaves 0. Target 4 then exceeds 3, so the result is 5.
    */
   static double compoundCapped(double target, double principal, double portion, double remaining) {
      if (target > remaining) {
         return principal;
      } else {
         if (principal > portion) {
            principal = portion;
         }

         double diff = portion - principal;
         return compoundCapped(target + 1.0D, principal, diff < 0.0D ? 0.0D : diff, remaining);
      }
   }

   /**
    * Level payment per period for present value pv and future value fv. A type of 1 means payments
    * fall at the start of each period, which adds the factor 1 + rate. Example: rate 0.1, nper 2,
    * pv 100, fv 0, type 0 gives factor 1.21 and annuity factor 2.1, so the payment is -121 / 2.1 ≈
    * -57.62.
    */
   static double payment(double rate, double nper, double pv, double fv, double type) {
      if (rate == 0.0D) {
         return -(pv + fv) / nper;
      } else {
         double factor = Math.pow(1.0D + rate, nper);
         // When (1 + rate)^nper overflows, the formula is replaced by its limit, which is interest
         // only on pv.
         if (Double.isInfinite(factor)) {
            return (-pv * rate) / (1.0D + type * rate);
         } else {
            double annuityFactor = (factor - 1.0D) / rate;
            return (-fv - pv * factor) / (annuityFactor * (1.0D + rate * type));
         }
      }
   }

   /**
    * Builds the same schedule as payment and returns the principal share, payment + interest, of
    * the payment at step currentStep. For type 1 the first payment is taken from the balance up
    * front and one step fewer is run. With currentStep 0 or less the payment itself is returned.
    * Example: rate 0.1, nper 2, pv 100, step 1 gives -57.62 + 10 = -47.62.
    */
   static double futureBalance(double rate, double currentStep, double nper, double pv, double fv, double type) {
      double paymentAmount = payment(rate, nper, pv, fv, type);
      double balance = pv;
      if (type == 1.0D) {
         balance = pv + paymentAmount;
         --currentStep;
      }

      double balanceFromCurrent = paymentAmount;

      for (int i = 0; (double)i < currentStep; ++i) {
         balanceFromCurrent = paymentAmount + balance * rate;
         balance += balanceFromCurrent;
      }

      return balanceFromCurrent;
   }

   /**
    * Sums declining per-period amounts over periods 1..round(initial), counting only periods whose
    * index is above rate. Each amount is the remaining value times yearCounts / endPeriod, capped
    * so the value never falls below state. Example: principal 1000, state 100, endPeriod 5,
    * yearCounts 2, initial 2, rate 0 gives 400 + 240 = 640.
    */
   static double accruedInterest(double principal, double state, double endPeriod, double rate, double initial, double yearCounts, boolean perpetual) {
      double totalInterest = 0.0D;
      // Asking for a point more than one period past endPeriod yields 0.
      if (initial > endPeriod + 1.0D) {
         return 0.0D;
      } else {
         double interestPerYear = yearCounts / endPeriod;
         // Adding 0.5 before the int cast rounds non-negative counts to the nearest whole period,
         // so initial 1.6 runs 2 periods.
         int ypc = (int)(initial + 0.5D);
         double interest = 0.0D;
         double accumulated = 0.0D;

         for (int i = 1; i <= ypc; ++i) {
            double remaining = principal - accumulated;
            interest = Math.min(remaining * interestPerYear, remaining - state);
            if (rate < (double)i) {
               totalInterest += interest;
            }

            accumulated += interest;
         }

         // the last period only counts with its fractional share
         totalInterest -= interest * ((double)ypc - initial);
         return totalInterest;
      }
   }

   /**
    * Steps year up to firstYear and returns the last step's amount rounded half up. The fourth
    * argument carries the value still left, the second the amount taken in the previous step, and
    * the third the rate. Example called as (1, 0, 0.3, 700, 5, 1, 0): one step takes 700 × 0.3 =
    * 210, and the next call returns 210.
    */
   private static double balanceRecursive(double year, double initialBalance, double initialPayment, double interest, double totalYears, double firstYear, double minimumPaidupInterest) {
      if (year > firstYear) {
         return roundHalfUp(initialBalance);
      } else {
         double y = year + 1.0D;
         double diff = totalYears - y;
         double newPaidInterest;
         double paidInterest;
         // When two periods remain after this one, half of what is left is taken, and the rate
         // becomes 1 for the calls that follow.
         if (nearlyEqual(diff, 2.0D)) {
            paidInterest = 0.5D * interest;
            newPaidInterest = 1.0D;
         } else {
            paidInterest = interest * initialPayment;
            newPaidInterest = initialPayment;
         }

         // The difference is negative whenever this branch runs, so once the value left is below
         // the minimum, the step takes nothing.
         if (interest < minimumPaidupInterest) {
            paidInterest = interest - minimumPaidupInterest;
            if (paidInterest < 0.0D) {
               paidInterest = 0.0D;
            }
         }

         return balanceRecursive(y, paidInterest, newPaidInterest, interest - paidInterest, totalYears, firstYear, minimumPaidupInterest);
      }
   }

   /**
    * Sums the interest of periods firstYear..lastYear on a level-payment schedule and returns it
    * negated. The last argument is the payment type. Example: rate 0.1, nper 2, pv 100, periods
    * 1..1 gives interest 10, returned as -10.
    */
   static double interestSum(double interest, double year, double initialPaymentBalance, int firstYear, int lastYear, int initialBalance) {
      double paymentAmount = payment(interest, year, initialPaymentBalance, 0.0D, initialBalance);
      int beginYear = 1;
      double interestAmount = 0.0D;
      double remainingBalance = initialPaymentBalance;
      // For type 1, the first payment is made before any interest accrues, so period 1 adds no
      // interest and the loop starts at 2.
      if (initialBalance == 1) {
         remainingBalance = initialPaymentBalance + paymentAmount;
         beginYear = 2;
      }

      for (int k = beginYear; k <= lastYear; ++k) {
         double interestAmountThisYear = remainingBalance * interest;
         remainingBalance += paymentAmount + interestAmountThisYear;
         if (firstYear <= k) {
            interestAmount += interestAmountThisYear;
         }
      }

      interestAmount = -interestAmount;
      return interestAmount;
   }

   /**
    * A zero base returns 0 before n is checked, so 0 to the power 0 gives 0 here. Through power, a
    * negative exponent on base 0 then gives 1/0. Example x = 3, n = 5: result picks up 3 for the
    * low bit and 81 for the high bit, which gives 243.
    */
   private static double intPower(double x, int n) {
      if (x == 0.0D) {
         return 0.0D;
      } else if (n == 0) {
         return 1.0D;
      } else {
         double result = 1.0D;

         // exponentiation by squaring
         while (n != 0) {
            int exponent = n % 2;
            n /= 2;
            if (exponent != 0) {
               result *= x;
            }

            x *= x;
         }

         return result;
      }
   }

   /**
    * Discounts each y[i] by (1 + x)^(i + 1), so the first element is already one period out.
    * Example x = 0.1, y = {110, 121} gives 100 + 100 = 200.
    */
   private static double seriesSum(double x, double[] y) {
      double e = 1.0D + x;
      double sum = 0.0D;
      double pow = e;

      for(int i = 0; i < y.length; ++i) {
         sum += y[i] / pow;
         pow *= e;
      }

      return sum;
   }

   /**
    * Basis 1 uses the actual length of d's year. Every other basis gets the fixed length from
    * yearBasisDays: 365 for basis 3 and 360 otherwise.
    */
   private static double daysInPeriod(CalendarDate d, int period) {
      if (period == 1) {
         return isLeapYear((double)d.getYear()) ? 366.0D : 365.0D;
      } else {
         return yearBasisDays(d, d, period);
      }
   }

   /**
    * Actual-day count from x to y, used by the bases that count real calendar days.
    */
   private static double dayCount(CalendarDate x, CalendarDate y) {
      return y.minus(x).getDays();
   }

   /**
    * Picks the day count for a basis: 0 is the 30/360 rule of adjustedDayCount, 1 is actual days,
    * and 4 is the 30/360 rule of daysThirty360. Any unknown basis gives 0. Each caller in this
    * class passes leapFlags 1, so bases 2 and 3 count actual days too.
    */
   private static double dayCountFraction(CalendarDate start2, CalendarDate end2, byte leapFlags, int basis) {
      switch(basis) {
      case 0:
         return adjustedDayCount(start2, end2, false);
      case 1:
         return dayCount(start2, end2);
      case 2:
         return leapFlags == 1 ? dayCount(start2, end2) : adjustedDayCount(start2, end2, false);
      case 3:
         return leapFlags == 1 ? dayCount(start2, end2) : actualDayDiff(start2, end2);
      case 4:
         return daysThirty360(start2, end2);
      default:
         return 0.0D;
      }
   }

   /**
    * Converts a discount rate to a bond-equivalent yield. Up to 182 days it uses the simple form:
    * discount 0.09 over 90 days gives 32.85 / 351.9 ≈ 0.0934.
    */
   static double discountYield(CalendarDate start, CalendarDate end, double discount) {
      double days = dayCount(start, end);
      double y;
      // Longer terms solve a quadratic for a yield compounded twice a year. The year length is 366
      // only when the span is exactly 366 days.
      if (days > 182.0D) {
         double deno = 100.0D - 100.0D * discount * days / 360.0D;
         double ly = 365.0D;
         if (days == 366.0D) {
            ly = 366.0D;
         }

         double days_ly = days / ly;
         double days_ly_2 = 2.0D * days / ly;
         double discount_deno = 1.0D / (deno / 100.0D);
         double num = 1.0D - discount_deno;
         double d = Math.pow(days_ly, 2.0D);
         double p = days_ly_2 - 1.0D;
         y = Math.sqrt(d - num * p);
         y = (y - days_ly) * 2.0D / p;
      } else {
         y = 365.0D * discount / (360.0D - discount * days);
      }

      return y;
   }

   /**
    * Prices per 100 of face from the periods left, the days accrued since the last schedule date,
    * and the coupon period length E. Accrued interest a is subtracted at the end. Example with one
    * period, redemption 100, rate 0.06, frequency 2, E 180, 60 days accrued and yield 0.08: coupon
    * 3, a = 1, price = 103 / 1.02667 - 1 ≈ 99.32.
    */
   static double couponBondPrice(CalendarDate settlement, CalendarDate maturity, double rate, double yield, double redemption, int frequency, int basis) {
      double n = periodsRemaining(settlement, maturity, frequency, basis);
      CalendarDate previousCoupon = nextCouponDate(settlement, maturity, frequency, basis);
      double e = dayCountFraction(previousCoupon, settlement, (byte)1, basis);
      double days = basisDenominator(settlement, maturity, frequency, basis);
      double dsc = days - e;
      double freq = (double)frequency;
      double coupon = 100.0D * rate / freq;
      double a = e * coupon / days;
      if (n == 1.0D) {
         return (redemption + coupon) / (dsc / days * yield / freq + 1.0D) - a;
      } else {
         double r = yield / freq + 1.0D;
         double fraction = dsc / days;
         double pv0a = redemption / Math.pow(r, n - 1.0D + fraction);
         double pv0b = 0.0D;

         // Each coupon is discounted by i - 1 whole periods plus the part of the current period
         // still to run, dsc / days.
         for(int i = 1; (double)i <= n; ++i) {
            pv0b += coupon / Math.pow(r, (double)(i - 1) + fraction);
         }

         return pv0a + pv0b - a;
      }
   }

   /**
    * Interest on redemption at rate, prorated by days over the year length. The last argument is
    * used as the day-count basis for both helpers. Example: 1000 × 0.1 × 180 / 360 = 50.
    */
   static double accruedCouponAmount(CalendarDate start, CalendarDate end, double rate, double redemption, int frequency) {
      return redemption * rate * dayCountFraction(start, end, (byte)1, frequency) / yearBasisDays(start, end, frequency);
   }

   /**
    * Duration in years: each cash flow's time in periods is weighted by its discounted value, and
    * the sum is divided by the total value and by the frequency. When modified is set, the result
    * is also divided by 1 + yield / frequency. The first flow falls after the fraction (E - A) / E
    * of a period.
    */
   static double weightedDuration(CalendarDate settlement, CalendarDate maturity, double coupon, double yield, int frequency, int basis, boolean modified) {
      double daysBefore = daysInBasis(settlement, maturity, frequency, basis);
      double days = basisDenominator(settlement, maturity, frequency, basis);
      double periods = periodsRemaining(settlement, maturity, frequency, basis);
      double fraction = (days - daysBefore) / days;
      double exponent = fraction + periods - 1.0D;
      double freq = (double)frequency;
      double base = yield / freq + 1.0D;
      double pow = Math.pow(base, exponent);
      double weightedRedemption = exponent * 100.0D / pow;
      double redemptionValue = 100.0D / pow;
      double weightedSum = 0.0D;
      double sum = 0.0D;

      for(int i = 1; (double)i <= periods; ++i) {
         double t = (double)(i - 1) + fraction;
         double flow = coupon * 100.0D / freq / Math.pow(base, t);
         weightedSum += t * flow;
         sum += flow;
      }

      double duration = (weightedRedemption + weightedSum) / (redemptionValue + sum) / freq;
      return modified ? duration / base : duration;
   }

   /**
    * Handles an irregular last period. The code walks quasi-coupon periods from lastInterest to
    * maturity and sums, each in units of a full quasi-period, the coupon share, the part accrued
    * before settlement and the part still to run. It returns a price per 100 when returnPrice is
    * set, and otherwise a yield from the given price.
    */
   static double yieldFromPrice(CalendarDate settlement, CalendarDate maturity, CalendarDate lastInterest, double rate, double yieldOrPrice, double redemption, int frequency, int basis, boolean returnPrice) {
      double n = (double)frequency;
      int monthLength = 12 / frequency;
      CalendarDate current2 = lastInterest;
      double m6 = periodsRemaining(lastInterest, maturity, frequency, basis);
      double stepIter = 1.0D;
      double listECFlows = 0.0D;
      double listDiscount = 0.0D;
      double listDuration = 0.0D;

      while (stepIter <= m6) {
         CalendarDate current3 = addPeriods(current2, monthLength, basis, true);
         double sim = dayFraction(current2, current3, basis);
         // Only the last quasi-period is cut short at maturity; earlier ones count in full.
         double ecFlow = stepIter < m6 ? sim : dayFraction(current2, maturity, basis);
         double discount1;
         // A period that ends before settlement is fully accrued. One that spans settlement is
         // accrued up to settlement, and one that starts later adds nothing.
         if (DateCompare.isBefore(current3, settlement)) {
            discount1 = ecFlow;
         } else if (DateCompare.isBefore(current2, settlement)) {
            discount1 = positiveDiscount(current2, settlement, basis);
         } else {
            discount1 = 0.0D;
         }

         // The days still to run are counted from settlement when settlement falls inside the
         // period. The next assignment restores the period's real end as the next start.
         if (DateCompare.isAfter(settlement, current2)) {
            current2 = settlement;
         }

         double duration1 = positiveDiscount(current2, DateCompare.isBefore(maturity, current3) ? maturity : current3, basis);
         listECFlows += ecFlow / sim;
         listDiscount += discount1 / sim;
         listDuration += duration1 / sim;
         ++stepIter;
         current2 = current3;
      }

      double n1 = 100.0D * rate / n;
      double n2 = listECFlows * n1 + redemption;
      if (returnPrice) {
         // Price = (redemption plus coupons) / (1 + remaining fraction × yield / frequency), less
         // accrued interest.
         return n2 / (listDuration * yieldOrPrice / n + 1.0D) - listDiscount * n1;
      }

      // The yield solves the same relation for the rate, using price plus accrued interest as the
      // amount paid.
      double n3 = listDiscount * n1 + yieldOrPrice;
      return (n2 - n3) / n3 * (n / listDuration);
   }

   /**
    * Price per 100 for a payment of 100 plus interest at el1 over cal3→cal2. That payment is
    * discounted at el2 over the days between cal1 and cal2, and interest at el1 from cal3 to cal1
    * is then subtracted, all scaled by the year length from cal3 to cal1 in basis el3.
    */
   static double pricePremium(CalendarDate cal1, CalendarDate cal2, CalendarDate cal3, double el1, double el2, int el3) {
      double db1 = yearBasisDays(cal3, cal1, el3);
      double db2 = dayCountFraction(cal3, cal2, (byte)1, el3);
      double db3 = dayCountFraction(cal3, cal1, (byte)1, el3);
      return (db2 / db1 * el1 * 100.0D + 100.0D) / ((db2 - db3) / db1 * el2 + 1.0D) - db3 / db1 * el1 * 100.0D;
   }

   /**
    * Prices a bond whose first period runs from issue to firstCoupon instead of a regular period.
    * A first period shorter than E is valued in one step. A longer one is split into quasi-coupon
    * periods counted back from firstCoupon, and each adds its share of the first coupon and of the
    * accrued interest.
    */
   static double bondPriceWithCoupons(CalendarDate settlement, CalendarDate maturity, CalendarDate issue, CalendarDate firstCoupon, double rate, double yield, double redemption, int frequency, int basis) {
      CalendarDate periodStart = issue;
      CalendarDate periodEnd = firstCoupon;
      int couponSpacingMonths = 12 / frequency;
      int couponSpacingIncrement = -couponSpacingMonths;
      double days = basisDenominator(settlement, maturity, frequency, basis);
      double periods = periodsRemaining(settlement, maturity, frequency, basis);
      double freq = (double)frequency;
      double firstPeriodDays = positiveDiscount(issue, firstCoupon, basis);
      double couponSum = 0.0D;
      if (firstPeriodDays < days) {
         // short first period
         double dsc = positiveDiscount(settlement, firstCoupon, basis);
         double accrued = positiveDiscount(issue, settlement, basis);
         double base = yield / freq + 1.0D;
         double fraction = dsc / days;
         double redemptionValue = redemption / Math.pow(base, periods - 1.0D + fraction);
         double coupon = rate * 100.0D / freq;
         double firstCouponValue = firstPeriodDays * coupon / days / Math.pow(base, fraction);

         for(int i = 2; (double)i <= periods; ++i) {
            couponSum += coupon / Math.pow(base, (double)(i - 1) + fraction);
         }

         return redemptionValue + firstCouponValue + couponSum - accrued / days * (rate / freq) * 100.0D;
      } else {
         // long first period: walk back over the quasi-coupon periods
         double quasiPeriods = periodsRemaining(issue, firstCoupon, frequency, basis);
         double dcSum = 0.0D;
         double accruedSum = 0.0D;

         // Each pass handles one quasi-period, ending at periodEnd and starting one coupon spacing
         // earlier, moving back toward issue.
         while (quasiPeriods >= 1.0D) {
            CalendarDate quasiStart = addPeriods(periodEnd, couponSpacingIncrement, basis, true);
            double quasiDays;
            if (basis == 1) {
               quasiDays = positiveDiscount(quasiStart, periodEnd, basis);
            } else {
               quasiDays = days;
            }

            // Only the earliest quasi-period is cut at issue; the later ones count their full
            // length.
            double dc = quasiPeriods > 1.0D ? quasiDays : positiveDiscount(issue, periodEnd, basis);
            // Accrual starts at issue unless the quasi-period starts after issue, and ends at
            // settlement when settlement comes first.
            if (!DateCompare.isAfter(issue, quasiStart)) {
               periodStart = quasiStart;
            }

            if (DateCompare.isBefore(settlement, periodEnd)) {
               periodEnd = settlement;
            }

            double accruedDays = positiveDiscount(periodStart, periodEnd, basis);
            dcSum += dc / quasiDays;
            accruedSum += accruedDays / quasiDays;
            quasiPeriods -= 1.0D;
            // periodStart goes back to issue so that the next, earlier period again defaults to
            // starting at issue.
            periodStart = issue;
            periodEnd = quasiStart;
         }

         // Bases 2 and 3 measure the days left straight to the next schedule date, while the
         // others take the days since the last schedule date from E.
         double dsc = basis != 2 && basis != 3
               ? days - dayCountFraction(nextCouponDate(settlement, firstCoupon, frequency, basis), settlement, (byte)1, basis)
               : positiveDiscount(settlement, previousCouponDate(settlement, firstCoupon, frequency, basis), basis);
         double quasiCount = countPeriods(firstCoupon, settlement, couponSpacingMonths, basis, true);
         double remaining = periodsRemaining(firstCoupon, maturity, frequency, basis);
         double base = yield / freq + 1.0D;
         double fraction = dsc / days;
         double exponent = fraction + quasiCount;
         double redemptionValue = redemption / Math.pow(base, exponent + remaining);
         double coupon = 100.0D * rate / freq;
         double firstCouponValue = dcSum * coupon / Math.pow(base, exponent);

         for(int i = 1; (double)i <= remaining; ++i) {
            couponSum += coupon / Math.pow(base, (double)i + quasiCount + fraction);
         }

         return redemptionValue + firstCouponValue + couponSum - coupon * accruedSum;
      }
   }

   /**
    * Actual length of the schedule period that holds start: the days from the schedule date on or
    * before start to the first one after it.
    */
   private static double periodDays(CalendarDate start, CalendarDate end, int period) {
      CalendarDate ncs6 = nextCouponDate(start, end, period, 1);
      CalendarDate pcs6 = previousCouponDate(start, end, period, 1);
      return dayCount(ncs6, pcs6);
   }

   /**
    * Days from the schedule date on or before start up to start, in the basis's convention. Bases
    * 1–3 count actual days, and an unknown basis gives 0.
    */
   static double daysInBasis(CalendarDate start, CalendarDate end, int frequency, int basis) {
      switch(basis) {
      case 0:
         return adjustedDayCount(nextCouponDate(start, end, frequency, basis), start, false);
      case 1:
         return dayCount(nextCouponDate(start, end, frequency, basis), start);
      case 2:
         return dayCount(nextCouponDate(start, end, frequency, basis), start);
      case 3:
         return dayCount(nextCouponDate(start, end, frequency, basis), start);
      case 4:
         return daysThirty360(nextCouponDate(start, end, frequency, basis), start);
      default:
         return 0.0D;
      }
   }

   /**
    * 30/360 rule: a start day of 31 becomes 30. An end day of 31 becomes 30 when the start day was
    * 30 or 31, or when forceEnd is set. Example: the 31st of month 1 to the 31st of month 3 gives
    * 30 + 30 = 60.
    */
   private static double adjustedDayCount(CalendarDate start, CalendarDate end, boolean forceEnd) {
      CalendarDate adjustedEnd = end.getDay() == 31 && (forceEnd || start.getDay() >= 30) ? new CalendarDate(end.getYear(), end.getMonth(), 30) : end;
      return monthDifferenceDays(start.getDay() == 31 ? new CalendarDate(start.getYear(), start.getMonth(), 30) : start, adjustedEnd);
   }

   /**
    * Gives 30 for months 4, 6, 9 and 11, and 31 for every other month but February.
    */
   private static int daysInMonth(int year, int month) {
      if (month != 2) {
         return month != 4 && month != 6 && month != 9 && month != 11 ? 31 : 30;
      }

      // February: the day before the first of March
      return new CalendarDate(year, month + 1, 1).plusDays(-1.0D).getDay();
   }

   /**
    * Steps from end by frequency months until reaching start, and returns the number of steps less
    * one. Equal dates return -1 and a range in the wrong order returns 0. Example with spacing 6:
    * a settlement 8 months before firstCoupon takes 2 steps, so the result is 1.
    */
   private static int countPeriods(CalendarDate start, CalendarDate end, int frequency, int basis, boolean eom) {
      boolean validRange = frequency > 0 ? DateCompare.isOnOrAfter(start, end) : DateCompare.isOnOrAfter(end, start);
      if (!validRange) {
         return 0;
      } else {
         int totalResult = -1;

         CalendarDate iter;
         for(iter = end; DateCompare.isBefore(iter, start); ++totalResult) {
            iter = addPeriods(iter, frequency, basis, true);
         }

         return totalResult;
      }
   }

   /**
    * Shifts by whole months. On basis 1 with eomValid, a start on a month's last day is moved to
    * the last day of the target month when the shift would leave it short.
    */
   private static CalendarDate addPeriods(CalendarDate start, int amount, int basid, boolean eomValid) {
      CalendarDate diff = start.plusMonths(amount);
      return eomValid && basid == 1 && isMonthEnd(start) && !isMonthEnd(diff) ? new CalendarDate(diff.getYear(), diff.getMonth(), daysInMonth(diff.getYear(), diff.getMonth())) : diff;
   }

   /**
    * Starts at end and steps by period months, negative here, while the date is after start. It
    * returns the last date still after start, so the first schedule date following start. If the
    * range is in the wrong order, start itself comes back.
    */
   private static CalendarDate prevPeriodDate(CalendarDate start, CalendarDate end, int period, int basis, double offset, boolean eomValid) {
      boolean validRange = period > 0 ? DateCompare.isOnOrAfter(start, end) : DateCompare.isOnOrAfter(end, start);
      if (!validRange) {
         return start;
      } else {
         CalendarDate iter = end;
         CalendarDate lastResult = iter;

         while(DateCompare.isAfter(iter, start)) {
            CalendarDate next = addPeriods(iter, period, basis, true);
            if (DateCompare.isOnOrAfter(next, end)) {
               return iter;
            }

            lastResult = iter;
            iter = next;
         }

         return lastResult;
      }
   }

   /**
    * A value is taken off each period at a tiered rate. The first period is prorated by the days
    * from purchased to nextPmt, and later periods come from balanceRecursive. Each amount is
    * rounded half up. Invalid inputs give ErrorValue.NUM and periods past the life give 0.
    */
   static NodeView partialPrepayment(double cost, CalendarDate purchased, CalendarDate nextPmt, double salvage, double period, double interestRate, int basis) {
      if (cost < 0.0D || salvage < 0.0D || salvage >= cost || period < 0.0D || DateCompare.isOnOrAfter(purchased, nextPmt) || interestRate < 0.0D || basis == 2) {
         return ErrorValue.NUM;
      }

      double life = 1.0D / interestRate;
      // A life of 1 / interestRate strictly between 0 and 3, or between 4 and 5, is rejected.
      if (life > 0.0D && life < 3.0D || life > 4.0D && life < 5.0D) {
         return ErrorValue.NUM;
      }

      double lifeYears = Math.ceil(life);
      if (cost == salvage || period > lifeYears) {
         return NumberValue.ZERO;
      }

      // Example: rate 0.25 gives life 4, tier 1.5 and r = 0.375. With cost 1000 and a first span
      // of 182 of 365 days, the first amount is 0.4986 × 0.375 × 1000 ≈ 187 after rounding.
      double r = rateTier(lifeYears) * interestRate;
      double yearDays = daysInPeriod(purchased, basis);
      double firstPeriodDays = dayCountFraction(adjustFebruary(purchased, basis), adjustFebruary(nextPmt, basis), (byte)1, basis);
      double pv = firstPeriodDays / yearDays * r * cost;
      double mustPosPmt = pv;
      if (mustPosPmt == 0.0D) {
         pv = cost * r;
      }

      // A prorated first period adds one extra period to the schedule. When the proration is zero,
      // a full-year amount is used and no period is added.
      double periods = mustPosPmt != 0.0D ? lifeYears + 1.0D : lifeYears;
      double nprime = cost - salvage;
      double first = roundHalfUp(pv > nprime ? nprime : pv);
      return new NumberValue(period != 0.0D ? balanceRecursive(1.0D, 0.0D, r, cost - first, periods, period, salvage) : first);
   }

   /**
    * Accrued interest from issue to settlement on a security whose first interest date is
    * irregular. Accrual runs from the later of issueDate and the derived schedule date, as a
    * fraction of the coupon period. If that schedule date is after issue, the stretch from issue
    * up to it is added with a basis-dependent denominator. Example: par 1000, rate 0.08, frequency
    * 2 and 0.5 period accrued give 20.
    */
   static NodeView couponAmount(CalendarDate issueDate, CalendarDate firstInterestDate, CalendarDate settlement, double rate, double par, int frequency, int basis) {
      int prevDateOffset = -(12 / frequency);
      CalendarDate prevDate;
      if (DateCompare.isAfter(settlement, firstInterestDate)) {
         prevDate = nextCouponDate(firstInterestDate, settlement, -prevDateOffset, basis);
      } else {
         prevDate = addPeriods(firstInterestDate, prevDateOffset, basis, true);
      }

      // Returns NUM when the computed coupon date is not strictly before firstInterestDate.
      if (DateCompare.isOnOrAfter(prevDate, firstInterestDate)) {
         return ErrorValue.NUM;
      } else {
         CalendarDate accrualStart = DateCompare.isAfter(issueDate, prevDate) ? issueDate : prevDate;
         double accruedDays = dayCountFraction(accrualStart, settlement, (byte)1, basis);
         double couponDays = basisDenominator(prevDate, firstInterestDate, frequency, basis);
         double accruedPeriods = accruedDays / couponDays;
         if (DateCompare.isAfter(prevDate, issueDate)) {
            double earlierDays;
            double denominator;
            if (basis == 0) {
               earlierDays = adjustedDayCount(issueDate, accrualStart, DateCompare.isOnOrBefore(issueDate, prevDate)) - 1.0D;
               denominator = basisDenominator(prevDate, firstInterestDate, frequency, basis);
            } else {
               earlierDays = dayCountFraction(issueDate, accrualStart, (byte)1, basis);
               if (basis != 2) {
                  // Basis 3 divides by 365 / frequency, basis 2 by the plain period length, and
                  // bases 1 and 4 by the period length less 2.
                  denominator = basis == 3 ? 365.0D / (double)frequency : basisDenominator(prevDate, firstInterestDate, frequency, basis) - 2.0D;
               } else {
                  denominator = basisDenominator(prevDate, firstInterestDate, frequency, basis);
               }
            }

            accruedPeriods += earlierDays / denominator;
         }

         return new NumberValue(par * rate / (double)frequency * accruedPeriods);
      }
   }

   /**
    * Modified internal rate of return over values[offset, len), where len is an end index.
    * Negative flows are discounted at financeRate and positive ones are grown at reinvestRate.
    * Example {-100, 121} at 0.1: the future value of the inflows is 121 and the present cost is
    * 100, so r = 1.21 - 1 = 0.21.
    */
   static NodeView irrFromFlows(double[] values, int offset, int len, double financeRate, double reinvestRate) {
      int nNeg = 0;

      for(int i = offset; i < len; ++i) {
         if (values[i] < 0.0D) {
            ++nNeg;
         }
      }

      int count = len - offset;
      // Flows that are all negative or all positive give DIV_ZERO.
      if (nNeg != 0 && nNeg != count) {
         double[] pos = new double[count];
         double[] neg = new double[count];
         int posInd = 0;
         int negInd = 0;

         // Each flow keeps its index and the other array holds 0 there, so its discount exponent
         // still matches its position.
         for(int i = offset; i < len; ++i) {
            if (values[i] < 0.0D) {
               neg[i - offset] = values[i];
               ++negInd;
            } else {
               pos[i - offset] = values[i];
               ++posInd;
            }
         }

         double pos0 = -seriesSum(reinvestRate, pos);
         double neg0 = seriesSum(financeRate, neg);
         // Undoing the extra period from seriesSum gives the future value of the inflows at the
         // last period and the present cost at period 0.
         pos0 *= Math.pow(reinvestRate + 1.0D, (double)pos.length);
         neg0 *= financeRate + 1.0D;
         double r = Math.pow(pos0 / neg0, 1.0D / (double)(count - 1)) - 1.0D;
         return new NumberValue(r);
      } else {
         return ErrorValue.DIV_ZERO;
      }
   }

   /**
    * Gregorian rule: divisible by 4 and not by 100, or divisible by 400.
    */
   private static boolean isLeapYear(double year) {
      return year % 4.0D == 0.0D && year % 100.0D != 0.0D || year % 400.0D == 0.0D;
   }

   /**
    * A date is the last of its month when the next day falls in another month.
    */
   private static boolean isMonthEnd(CalendarDate date) {
      int cmonth = date.getMonth();
      int dmonth = date.plusDays(1.0D).getMonth();
      return dmonth != cmonth;
   }

   /**
    * Multipliers by life in years: 1.5 for 3 to 4, 2 for 5 to 6, 2.5 above 6, and 1 otherwise. For
    * example, a life of 7 gives 2.5.
    */
   private static double rateTier(double period) {
      double rate = 1.0D;
      if (period >= 3.0D && period <= 4.0D) {
         rate = 1.5D;
      } else if (period >= 5.0D && period <= 6.0D) {
         rate = 2.0D;
      } else if (period > 6.0D) {
         rate = 2.5D;
      }

      return rate;
   }

   /**
    * Present value of a level payment p22 over years periods plus a final amount payment. Example:
    * rate 0.1, 2 periods, payment -57.62 and final 0 give 57.62 × 2.1 / 1.21 = 100, which reverses
    * payment.
    */
   static double presentValueAnnuity(double rate, double years, double p22, double payment, double type) {
      double pv = 0.0D;
      if (rate == 0.0D) {
         pv = -payment - p22 * years;
      } else {
         double e = Math.pow(1.0D + rate, years);
         // When (1 + rate)^years overflows, the final amount vanishes and only the
         // perpetual-payment limit is left.
         if (Double.isInfinite(e)) {
            pv = -p22 * (1.0D + rate * type) / rate;
         } else {
            double annuityFactor = (e - 1.0D) / rate;
            pv = (-payment - p22 * (1.0D + rate * type) * annuityFactor) / e;
         }
      }

      return pv;
   }

   /**
    * Builds the level-payment schedule and returns the negated interest of period currentStep.
    * Example: rate 0.1, 2 periods, pv 100: step 1 gives -10. Step 2 works on a balance of 52.38
    * and gives about -5.24.
    */
   static double cumulativeInterest(double p22, double currentStep, double years, double present, double payment, double type) {
      double paymentAmount = payment(p22, years, present, payment, type);
      double balance = present;
      if (type == 1.0D) {
         balance = present + paymentAmount;
         --currentStep;
      }

      double balanceFromCurrent = 0.0D;

      for(int i = 0; (double)i < currentStep; ++i) {
         balanceFromCurrent = p22 * balance;
         balance += paymentAmount + balanceFromCurrent;
      }

      balanceFromCurrent = -balanceFromCurrent;
      return balanceFromCurrent;
   }

   /**
    * Sum of payments over startPeriod..endPeriod minus the negated interest of interestSum, which
    * is the principal repaid in that range. Example: period 1 of the rate 0.1, pv 100 loan gives
    * -57.62 + 10 = -47.62.
    */
   static double interestRange(double divisor, double existingInterest, double rate, int startPeriod, int endPeriod, int initialValue) {
      double interestSum = interestSum(divisor, existingInterest, rate, startPeriod, endPeriod, initialValue);
      double paymentTotal = (double)(endPeriod - startPeriod + 1) * payment(divisor, existingInterest, rate, 0.0D, initialValue);
      return paymentTotal - interestSum;
   }

   /**
    * 30/360 variant that turns any day 31 into 30 at either end, whatever the other date's day.
    */
   private static double daysThirty360(CalendarDate start, CalendarDate end) {
      int endDay = end.getDay();
      int startDay = start.getDay();
      int startDay30 = startDay == 31 ? 30 : startDay;
      int endDay30 = endDay == 31 ? 30 : endDay;
      CalendarDate d0 = new CalendarDate(start.getYear(), start.getMonth(), startDay30);
      CalendarDate d1 = new CalendarDate(end.getYear(), end.getMonth(), endDay30);
      return monthDifferenceDays(d0, d1);
   }

   /**
    * Price per 100 from a discount rate on an actual/360 count. Example: 0.09 over 90 days gives
    * 97.75.
    */
   static double discountFactor(CalendarDate q, CalendarDate settlement, double discount) {
      double days = dayCount(q, settlement);
      double y = 1.0D - discount * days / 360.0D;
      return y * 100.0D;
   }

   /**
    * Annualised return from the ratio of discount to proceeds, using the basis year length over
    * the actual days held.
    */
   static double presentYieldAdjust(CalendarDate start, CalendarDate end, double discount, double proceeds, int freq) {
      double y = yearBasisDays(start, end, freq);
      double df = dayCountFraction(start, end, (byte)1, freq);
      double add = y * (1.0D - discount / proceeds);
      add /= df;
      return add;
   }

   /**
    * Year length for a basis. On basis 1, a span of up to one year uses 366 when a leap day may
    * fall in it and 365 otherwise. Longer spans use the average length of the calendar years they
    * touch. Basis 3 gives 365 and every other code 360.
    */
   private static double yearBasisDays(CalendarDate date, CalendarDate next, int period) {
      switch(period) {
      case 1:
         if (!isWithinOneYear(date, next)) {
            double years = (double)(next.getYear() - date.getYear() + 1);
            double df = dayCount(new CalendarDate(date.getYear(), 1, 1), new CalendarDate(next.getYear() + 1, 1, 1));
            return df / years;
         } else {
            return isLeapBetween(date, next) ? 366.0D : 365.0D;
         }
      case 2:
      default:
         return 360.0D;
      case 3:
         return 365.0D;
      }
   }

   /**
    * Length of one coupon period: 360 / frequency for bases 0, 2 and 4, 365 / frequency for basis
    * 3, the actual schedule period for basis 1, and 0 for any other code.
    */
   static double basisDenominator(CalendarDate next, CalendarDate date, int frequency, int basis) {
      switch(basis) {
      case 0:
         return 360.0D / (double)frequency;
      case 1:
         return periodDays(next, date, frequency);
      case 2:
      case 4:
         return 360.0D / (double)frequency;
      case 3:
         return 365.0D / (double)frequency;
      default:
         return 0.0D;
      }
   }

   /**
    * Solves a simple-interest price relation for a yield. yyield is taken as a price per 100 and
    * scaled to a fraction before use, and the result is annualised by the year length over the
    * days between date and settlement.
    */
   static double yieldWithDiscount(CalendarDate settlement, CalendarDate date, CalendarDate maturity, double discount, double yyield, int freq) {
      double db1 = yearBasisDays(maturity, settlement, freq);
      double df1 = dayCountFraction(maturity, date, (byte)1, freq);
      double df2 = dayCountFraction(maturity, settlement, (byte)1, freq);
      yyield /= 100.0D;
      double numerator = df1 / db1 * discount + 1.0D - yyield - df2 / db1 * discount;
      double denominator = yyield + df2 / db1 * discount;
      double ratio = numerator / denominator;
      double x = db1 / (df1 - df2);
      x *= ratio;
      return x;
   }

   /**
    * For bases 1 and 3 in a leap year, a February day of 28 or later becomes the 28th, so both
    * ends of a span get the same treatment.
    */
   private static CalendarDate adjustFebruary(CalendarDate date, int period) {
      return period != 1 && period != 3 || !isLeapYear((double)date.getYear()) || date.getMonth() != 2 || date.getDay() < 28 ? date : new CalendarDate(date.getYear(), date.getMonth(), 28);
   }

   /**
    * Same prorated first period as partialPrepayment, but with no rate tier and no rounding. A
    * later period gets rate × principal, capped by compoundCapped so the total never goes past
    * principal - salvage.
    */
   static NodeView discountedProceeds(double principal, CalendarDate start, CalendarDate end, double salvage, double period, double rate, int basis) {
      double result = 0.0D;
      if (principal < 0.0D || salvage < 0.0D || salvage >= principal || period < 0.0D || DateCompare.isOnOrAfter(start, end) || rate < 0.0D || basis == 2) {
         return ErrorValue.NUM;
      }

      double lifeYears = Math.ceil(1.0D / rate);
      double yearDays = daysInPeriod(start, basis);
      double firstPeriodDays = dayCountFraction(adjustFebruary(start, basis), adjustFebruary(end, basis), (byte)1, basis);
      double pv = firstPeriodDays / yearDays * rate * principal;
      double firstAmount = pv;
      if (firstAmount == 0.0D) {
         pv = principal * rate;
      }

      if (firstAmount != 0.0D) {
         ++lifeYears;
      }

      double nprime = principal - salvage;
      if (pv > nprime) {
         pv = nprime;
      }

      if (principal != salvage && !(period > lifeYears)) {
         result = period == 0.0D ? pv : compoundCapped(1.0D, rate * principal, nprime - pv, period);
      }

      return new NumberValue(result);
   }

   /**
    * With one period or less to maturity the yield has a closed form; basis 0 adds a day to the
    * remaining count in that form. Longer bonds are handed to NewtonSolver.solve with the fixed
    * constants shown.
    */
   static NodeView rateBasedReturn(CalendarDate settlement, CalendarDate maturity, double rate, double price, double redemption, int frequency, int basis) {
      double pc = periodsRemaining(settlement, maturity, frequency, basis);
      if (pc <= 1.0D) {
         double ac = dayCountFraction(nextCouponDate(settlement, maturity, frequency, basis), settlement, (byte)1, basis);
         double days = basisDenominator(settlement, maturity, frequency, basis);
         double freq = (double)frequency;
         double tnd = days - ac;
         double num = redemption / 100.0D + rate / freq;
         double denom = price / 100.0D + ac / days * rate / freq;
         double z = (num / denom - 1.0D) * freq * days / (basis == 0 ? tnd + 1.0D : tnd);
         return new NumberValue(z);
      } else {
         return NewtonSolver.solve(settlement, maturity, rate, price, redemption, frequency, basis, 0.001D, 0.05D);
      }
   }

   /**
    * Absolute tolerance of 0.0001, used to spot the case of two periods left despite rounding in
    * the doubles.
    */
   private static boolean nearlyEqual(double a, double b) {
      return Math.abs(a - b) < 0.0001D;
   }

   /**
    * Rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
    */
   private static double roundHalfUp(double p1) {
      if (p1 > 0.0D) {
         p1 = 0.5D + p1;
         p1 = Math.floor(p1);
      } else {
         p1 -= 0.5D;
         p1 = Math.ceil(p1);
      }

      return p1;
   }

   /**
    * Future value of present amount payment plus level payment interestRate at rate p22. Example:
    * rate 0.1, 2 periods, payment -57.62 and pv 100 give -121 + 121 = 0, so the loan is paid off.
    */
   static double annuityAmount(double p22, double years, double interestRate, double payment, double type) {
      double e = 0.0D;
      if (p22 == 0.0D) {
         e = -payment - interestRate * years;
      } else {
         e = power(1.0D + p22, years);
         e = -payment * e - interestRate * (1.0D + p22 * type) * (e - 1.0D) / p22;
      }

      return e;
   }

   /**
    * Counts days as 360 per year, 30 per month, plus the day difference, with no calendar lookups.
    */
   private static double monthDifferenceDays(CalendarDate start, CalendarDate end) {
      double yrs = (double)(end.getYear() - start.getYear());
      double months = (double)(end.getMonth() - start.getMonth());
      return yrs * 360.0D + months * 30.0D + (double)(end.getDay() - start.getDay());
   }

   /**
    * Simple annualised return on an amount of discount that grows to 100, on an actual/360 count.
    */
   static double discountMargin(CalendarDate settlement, CalendarDate date, double discount) {
      return (100.0D - discount) / discount * 360.0D / dayCount(settlement, date);
   }

   /**
    * Return from sequ to equ, annualised by the year length over the days between the dates.
    */
   static double accruedDiscount(CalendarDate settlement, CalendarDate seq, double sequ, double equ, int frequency) {
      double dayFrac = dayCountFraction(settlement, seq, (byte)1, frequency);
      double days = yearBasisDays(settlement, seq, frequency);
      double ratio = (equ - sequ) / sequ;
      ratio = ratio * days / dayFrac;
      return ratio;
   }

   /**
    * Clamps a negative day count, from dates in reverse order, to 0.
    */
   private static double positiveDiscount(CalendarDate start, CalendarDate end, int basis) {
      return Math.max(dayCountFraction(start, end, (byte)1, basis), 0.0D);
   }

   /**
    * Days from settlement to the first schedule date after it. Basis 0 takes the 30/360 period
    * length and subtracts the days already gone, while other bases count directly; an unknown
    * basis gives 0.
    */
   static double periodAccrual(CalendarDate settlement, CalendarDate maturity, int frequency, int basis) {
      double e = 0.0D;
      switch(basis) {
      case 0:
         CalendarDate nbd = nextCouponDate(settlement, maturity, frequency, basis);
         CalendarDate pbd = previousCouponDate(settlement, maturity, frequency, basis);
         double e0x = adjustedDayCount(nbd, pbd, true);
         double e1x = adjustedDayCount(nbd, settlement, false);
         e = e0x - e1x;
         break;
      case 1:
         e = dayCount(settlement, previousCouponDate(settlement, maturity, frequency, basis));
         break;
      case 2:
         e = dayCount(settlement, previousCouponDate(settlement, maturity, frequency, basis));
         break;
      case 3:
         e = dayCount(settlement, previousCouponDate(settlement, maturity, frequency, basis));
         break;
      case 4:
         e = daysThirty360(settlement, previousCouponDate(settlement, maturity, frequency, basis));
      }

      return e;
   }

   /**
    * nper 0 gives NUM, and flows that sum to zero give a rate of 0. When payments are negative and
    * fv is 0, -pmt / pv replaces the guess if it is smaller in magnitude. A pv of 0 makes that
    * estimate infinite, so the guess is kept.
    */
   static NodeView solveRate(double nper, double pmt, double presentValue, double futureValue, double type, double guess) {
      if (nper == 0.0D) {
         return ErrorValue.NUM;
      } else if (presentValue + futureValue + pmt * nper == 0.0D) {
         return new NumberValue(0.0D);
      } else {
         double start = guess;
         if (pmt < 0.0D && futureValue == 0.0D) {
            double estimate = -pmt / presentValue;
            if (Math.abs(estimate) < Math.abs(guess)) {
               start = estimate;
            }
         }

         return PowerTrendline.create(nper, pmt, presentValue, futureValue, type, start);
      }
   }

   /**
    * Declining balance with the rate rounded to three decimals. The first period is prorated by
    * month / 12, and a period past life gets only the remaining 12 - month months. Example: cost
    * 1000, salvage 100, life 5, month 12: rate 0.369, period 1 gives 369 and period 2 gives 631 ×
    * 0.369 ≈ 232.84.
    */
   static double decliningDepreciation(double cost, double salvage, double life, double period, double month) {
      double factor = 1.0D - Math.pow(salvage / cost, 1.0D / life);
      factor = Math.floor(factor * 1000.0D + 0.5D);
      factor /= 1000.0D;
      double firstPeriodDepreciation = cost * factor * month / 12.0D;
      double result = 0.0D;
      if (period <= 1.0D) {
         result = firstPeriodDepreciation * period;
      } else {
         result = firstPeriodDepreciation;
         if (period > 2.0D) {
            for(int i = 2; (double)i < period; ++i) {
               result += (cost - result) * factor;
            }
         }

         // The loop leaves result as the total taken before this period, so the expressions here
         // give this period's amount alone.
         if (period > life) {
            result = (cost - result) * factor * (12.0D - month) / 12.0D;
         } else {
            result = (cost - result) * factor;
         }
      }

      return result;
   }

   /**
    * Counts days as 365 per year apart plus the actual days within the final year, after pulling
    * February days past the 28th back to 28, so leap days never add to the count.
    */
   private static double actualDayDiff(CalendarDate p0, CalendarDate maturity) {
      if (p0.getDay() > 28 && p0.getMonth() == 2) {
         p0 = new CalendarDate(p0.getYear(), p0.getMonth(), 28);
      }

      if (maturity.getDay() > 28 && maturity.getMonth() == 2) {
         maturity = new CalendarDate(maturity.getYear(), maturity.getMonth(), 28);
      }

      CalendarDate p0a = new CalendarDate(maturity.getYear(), p0.getMonth(), p0.getDay());
      return dayCount(p0a, maturity) + (double)(365 * (maturity.getYear() - p0.getYear()));
   }

   /**
    * cashFlow less simple interest at interestRate for the days over the basis year length.
    */
   static double presentValueDiff(CalendarDate period, CalendarDate r, double interestRate, double cashFlow, int freq) {
      double db1 = yearBasisDays(period, r, freq);
      double df1 = dayCountFraction(period, r, (byte)1, freq);
      return cashFlow - interestRate * cashFlow * df1 / db1;
   }

   /**
    * Basis 0 uses the 30/360 count with forced end adjustment; other bases use the clamped day
    * count.
    */
   private static double dayFraction(CalendarDate start, CalendarDate end, int basis) {
      return basis == 0 ? yearFraction(start, end) : positiveDiscount(start, end, basis);
   }

   /**
    * Returns the first schedule date after `next` on a schedule stepped back from `date` by 12 /
    * frequency months.
    */
   static CalendarDate previousCouponDate(CalendarDate next, CalendarDate date, int frequency, int basis) {
      boolean eom = daysInMonth(next.getYear(), next.getMonth()) == next.getDay();
      return prevPeriodDate(next, date, -12 / frequency, basis, 0.0D, eom);
   }

   /**
    * Runs periods of amount (cost - paid) × factor / life and returns the last one. If an amount
    * would go past cost - salvage - paid, that remainder is returned on the final period and 0 on
    * earlier ones. Example: cost 1000, salvage 100, life 5, factor 2, period 1 gives 400.
    */
   static double remainingBalance(double cost, double salvage, double life, double period, double factor) {
      double paid = 0.0D;
      double x = 0.0D;

      for(int i = 0; (double)i < period; ++i) {
         x = (cost - paid) * factor / life;
         double rem = cost - salvage - paid;
         if (x > rem) {
            if ((double)i == period - 1.0D) {
               return rem;
            } else {
               return 0.0D;
            }
         }

         paid += x;
      }

      return x;
   }

   /**
    * Grosses bondValue up by the simple discount at factor over the days, using the basis year
    * length.
    */
   static double rateFromFactor(CalendarDate targetDate, CalendarDate nextDate, double bondValue, double factor, int step) {
      double yearBasis = yearBasisDays(targetDate, nextDate, step);
      double dayFraction = dayCountFraction(targetDate, nextDate, (byte)1, step);
      return bondValue / (1.0D - factor * dayFraction / yearBasis);
   }

   /**
    * Steps back from `next` by 12 / frequency months until on or before `date`, which gives the
    * schedule date on or before it. Month-end alignment comes from whether `next` is a month end,
    * and if `next` is before `date`, `date` itself comes back.
    */
   static CalendarDate nextCouponDate(CalendarDate date, CalendarDate next, int frequency, int basis) {
      boolean dmeom = isMonthEnd(next);
      int deltaPeriod = -12 / frequency;
      boolean validRange = deltaPeriod > 0 ? DateCompare.isOnOrAfter(date, next) : DateCompare.isOnOrAfter(next, date);
      if (!validRange) {
         return date;
      } else {
         CalendarDate iter = next;

         while(DateCompare.isAfter(iter, date)) {
            iter = addPeriods(iter, deltaPeriod, basis, dmeom);
            // A step that fails to land before `next` would loop forever, so the method stops and
            // returns `date`.
            if (DateCompare.isOnOrAfter(iter, next)) {
               return date;
            }
         }

         return iter;
      }
   }

   /**
    * True for the same year, or for the next year when the end's month and day are not later than
    * the start's, so the dates are at most one year apart.
    */
   private static boolean isWithinOneYear(CalendarDate startDate, CalendarDate next) {
      if (startDate.getYear() == next.getYear()) {
         return true;
      } else if (next.getYear() != startDate.getYear() + 1) {
         return false;
      } else if (startDate.getMonth() > next.getMonth()) {
         return true;
      } else if (startDate.getMonth() == next.getMonth() && startDate.getDay() >= next.getDay()) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Simple annualised return from price to pretax, on the basis year length over the days held.
    */
   static double netPresentYield(CalendarDate start, CalendarDate end, double price, double pretax, int freq) {
      double day = yearBasisDays(start, end, freq);
      double tax = dayCountFraction(start, end, (byte)1, freq);
      return (pretax - price) / price * day / tax;
   }

   /**
    * Whole months from the schedule date on or before settlement to `next`, turned into periods.
    * Example: frequency 2, settlement 2 months after a schedule date that is 12 months before
    * maturity: 12 × 2 / 12 = 2.
    */
   static double periodsRemaining(CalendarDate settlement, CalendarDate next, int frequency, int basis) {
      CalendarDate prevCouponDate = nextCouponDate(settlement, next, frequency, basis);
      int yearSpan = next.getYear() - prevCouponDate.getYear();
      int monthsSpan = next.getMonth() - prevCouponDate.getMonth();
      int base = 12;
      return (double)(yearSpan * base + monthsSpan) * (double)frequency / (double)base;
   }

   /**
    * Number of periods for rate p1, payment ppy, present value initialBalance, future value fv and
    * type term. With rate 0 it is -(pv + fv) / pmt. Otherwise it is a logarithm in base 1 + p1;
    * for example, rate 0.1, pmt -57.62 and pv 100 give a ratio of 1.21 = 1.1², so 2 periods.
    */
   static NodeView solveInterest(double p1, double ppy, double initialBalance, double fv, double term) {
      if (p1 == 0.0D) {
         if (ppy == 0.0D) {
            return ErrorValue.NUM;
         }

         double inLeft = -initialBalance - fv;
         if (inLeft == 0.0D) {
            return NumberValue.ZERO;
         }

         return new NumberValue(inLeft / ppy);
      }

      double x = ppy * (term * p1 + 1.0D) / p1;
      double inLeft = initialBalance + x;
      if (inLeft != 0.0D && x != fv) {
         return new NumberValue(MathUtil.log((x - fv) / inLeft, p1 + 1.0D));
      } else {
         return ErrorValue.NUM;
      }
   }

   /**
    * True when both dates fall in one leap year, when the end is February 29, or when
    * isLeapIntermediate finds a leap day that may fall between them.
    */
   private static boolean isLeapBetween(CalendarDate date, CalendarDate y4) {
      return date.getYear() == y4.getYear() && isLeapYear((double)date.getYear()) || y4.getMonth() == 2 && y4.getDay() == 29 || isLeapIntermediate(date, y4);
   }

   /**
    * Within one leap year the span must start by February and end after it. Across consecutive
    * years it must start by February of a leap start year, or end after February of a leap end
    * year.
    */
   private static boolean isLeapIntermediate(CalendarDate p0, CalendarDate maturity) {
      int p0y = p0.getYear();
      int qy = maturity.getYear();
      if (p0y == qy && isLeapYear((double)p0.getYear())) {
         return p0.getMonth() <= 2 && maturity.getMonth() > 2;
      } else if (p0.getYear() == maturity.getYear()) {
         return false;
      } else if (maturity.getYear() == p0.getYear() + 1 && isLeapYear((double)p0.getYear())) {
         return p0.getMonth() <= 2;
      } else {
         return maturity.getYear() == p0.getYear() + 1 && isLeapYear((double)maturity.getYear()) ? maturity.getMonth() > 2 : false;
      }
   }

   /**
    * Returns days, not a year share: the 30/360 count with forced end adjustment, floored at 0.
    */
   private static double yearFraction(CalendarDate start, CalendarDate end) {
      double int1 = adjustedDayCount(start, end, true);
      return Math.max(int1, 0.0D);
   }
}
